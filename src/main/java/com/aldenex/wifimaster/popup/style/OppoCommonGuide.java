/*
 * Common-guide style for this ROM: its own layout, icon 0, and an animation folder chosen by the
 * trigger source.
 */
package com.aldenex.wifimaster.popup.style;

import com.aldenex.wifimaster.R;

public class OppoCommonGuide extends BasePopupStyle {

    protected OppoCommonGuide(int type) {
        super(type);
    }

    @Override
    public String getLottiePath() {
        // Five sources (6, 7, 9, 13, 16) have folders; the rest, including 14 and 15, return null,
        // so no animation path is offered.
        switch (type) {
            case 7:
                return "lottie/outside/oppo/unlock";
            case 9:
                return "lottie/outside/oppo/charge";
            case 13:
                return "lottie/outside/oppo/unplug";
            case 6:
                return "lottie/outside/oppo/memory";
            case 16:
                return "lottie/outside/oppo/battery";
        }
        return null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_oppo_common;
    }
}
