/*
 * Popup style for the non-network sources: a fixed common layout, no static icon, and an animation
 * folder chosen by trigger source.
 */
package com.aldenex.wifimaster.popup.style;

import com.aldenex.wifimaster.R;

public class HuaweiCommonGuide extends BasePopupStyle {
    protected HuaweiCommonGuide(int type) {
        super(type);
    }

    @Override
    public String getLottiePath() {
        // Sources 6, 7, 9, 13 and 16 map to animation folders; any other source, such as 8, 14 or
        // 15, gets null.
        switch (type) {
            case 7:
                return "lottie/outside/hw/unlock";
            case 9:
                return "lottie/outside/hw/charge";
            case 13:
                return "lottie/outside/hw/unplug";
            case 6:
                return "lottie/outside/hw/memory";
            case 16:
                return "lottie/outside/hw/battery";
        }
        return null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_hw_common;
    }
}
