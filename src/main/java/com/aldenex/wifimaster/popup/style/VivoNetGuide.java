/*
 * Network-change (source 8) style for this ROM: a wifi drawable and its own layout, with no
 * animation path.
 */
package com.aldenex.wifimaster.popup.style;

import com.aldenex.wifimaster.R;

public class VivoNetGuide extends BasePopupStyle {

    protected VivoNetGuide(int type) {
        super(type);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_popup_vivo_wifi;
    }

    @Override
    public String getLottiePath() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_vivo_net;
    }

}
