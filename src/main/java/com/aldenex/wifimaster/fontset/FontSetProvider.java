package com.aldenex.wifimaster.fontset;

import com.lib.common.utils.RomUtils;

/**
 * Picks a FontSetConfig by checking Xiaomi, then Vivo, then Oppo; every other device, Huawei
 * included, gets HuaweiFontSet.
 */
public class FontSetProvider {

    public static FontSetConfig getFontSet() {
        if (RomUtils.isXiaomi()) {
            return new XiaomiFontSet();
        } else if (RomUtils.isVivo()) {
            return new VivoFontSet();
        } else if (RomUtils.isOppo()) {
            return new OppoFontSet();
        }
        return new HuaweiFontSet();
    }
}
