/*
 * Common-guide style for this ROM, with no icon, a fixed layout, and animation folders chosen per
 * trigger source.
 */
package com.aldenex.wifimaster.popup.style;

import com.aldenex.wifimaster.R;

public class VivoCommonGuide extends BasePopupStyle {

    protected VivoCommonGuide(int type) {
        super(type);
    }

    @Override
    public String getLottiePath() {
        // Animation folders exist only for sources 6, 7, 9, 13 and 16; every other source falls
        // through to null.
        switch (type) {
            case 7:
                return "lottie/outside/vivo/unlock";
            case 9:
                return "lottie/outside/vivo/charge";
            case 13:
                return "lottie/outside/vivo/unplug";
            case 6:
                return "lottie/outside/vivo/memory";
            case 16:
                return "lottie/outside/vivo/battery";
        }
        return null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_vivo_common;
    }

}
