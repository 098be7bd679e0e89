/*
 * Network-change (source 8) style for this ROM, with a fixed wifi drawable and layout and no
 * animation.
 */
package com.aldenex.wifimaster.popup.style;

import com.aldenex.wifimaster.R;

public class OppoNetGuide extends BasePopupStyle {
    protected OppoNetGuide(int type) {
        super(type);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_popup_oppo_wifi;
    }

    @Override
    public String getLottiePath() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_oppo_net;
    }

}
