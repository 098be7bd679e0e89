/*
 * Picks a popup style for a trigger source based on the device ROM. It returns null for sources
 * that SplashSource does not treat as external, so callers must handle null.
 */
package com.aldenex.wifimaster.popup.style;

import com.lib.common.utils.RomUtils;
import com.aldenex.wifimaster.launchsource.SplashSource;
import common.annotation.MaybeNull;

public class PopupStyleFactory {
    @MaybeNull
    public static PopupStyle create(@SplashSource.SourceAnnotation int type) {
        if (!SplashSource.isExternalFrom(type)) {
            return null;
        }
        // Checks run in order and the first matching ROM wins; within each branch, source 8 gets
        // the network variant and every other source gets the common one.
        if (RomUtils.isHuawei()) {
            if (type == 8) {
                return new HuaweiNetGuide(type);
            }
            return new HuaweiCommonGuide(type);
        } else if (RomUtils.isOppo()) {
            if (type == 8) {
                return new OppoNetGuide(type);
            }
            return new OppoCommonGuide(type);
        } else if (RomUtils.isVivo()) {
            if (type == 8) {
                return new VivoNetGuide(type);
            }
            return new VivoCommonGuide(type);
        } else if (RomUtils.isXiaomi()) {
            if (type == 8) {
                return new XiaomiNetGuide(type);
            }
            return new XiaomiCommonGuide(type);
        }
        // A device that matches none of the four checks gets the first branch's common style, even
        // for source 8.
        return new HuaweiCommonGuide(type);
    }
}
