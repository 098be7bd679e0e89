/*
 * Popup style for the network-change source (8): a fixed layout and a wifi drawable, no animation
 * path, and the base class's remote texts.
 */
package com.aldenex.wifimaster.popup.style;

import com.aldenex.wifimaster.R;

public class HuaweiNetGuide extends BasePopupStyle {

    protected HuaweiNetGuide(int type) {
        super(type);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_popup_huawei_wifi;
    }

    @Override
    public String getLottiePath() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_hw_net;
    }

}
