/*
 * Network-change (source 8) style for this ROM, giving a wifi drawable and layout and no
 * animation.
 */
package com.aldenex.wifimaster.popup.style;

import com.aldenex.wifimaster.R;

public class XiaomiNetGuide extends BasePopupStyle {
    protected XiaomiNetGuide(int type) {
        super(type);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_popup_xiaomi_wifi;
    }

    @Override
    public String getLottiePath() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_xm_net;
    }

}
