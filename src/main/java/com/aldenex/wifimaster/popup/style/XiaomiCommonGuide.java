/*
 * Common-guide style for this ROM: its own layout, no static icon, and an animation path that
 * depends on the trigger source.
 */
package com.aldenex.wifimaster.popup.style;

import com.aldenex.wifimaster.R;

public class XiaomiCommonGuide extends BasePopupStyle {
    protected XiaomiCommonGuide(int type) {
        super(type);
    }

    @Override
    public String getLottiePath() {
        // Only sources 6, 7, 9, 13 and 16 have an animation path here; any other source gets null.
        switch (type) {
            case 7:
                return "lottie/outside/xm/unlock";
            case 9:
                return "lottie/outside/xm/charge";
            case 13:
                return "lottie/outside/xm/unplug";
            case 6:
                return "lottie/outside/xm/memory";
            case 16:
                return "lottie/outside/xm/battery";
        }
        return null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_xm_common;
    }
}
