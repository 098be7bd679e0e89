/*
 * Activity-based renderer that displays nothing itself. showAd builds an AdInfo from the slot and
 * config and reports load, show and close back to back on the listener, in that order. A null
 * listener makes showAd do nothing.
 */
package com.to.adsdk.render.activity;

import android.app.Activity;

import com.to.adsdk.AdContext;
import com.to.adsdk.factory.AdFactory;

import sdk.adconfig.AdInfo;
import sdk.adconfig.listener.AdListener;

public class ActivityAdRender extends BaseActivityRender {
    public ActivityAdRender(AdContext adContext) {
        super(adContext);
    }

    @Override
    public void showAd(Activity activity, AdListener adListener) {
        if (adListener != null) {
            AdInfo adInfo = AdFactory.createAdInfo(getAdSlot(), getAdConfig());
            adListener.onAdLoad(adInfo);
            adListener.onAdShow(adInfo);
            adListener.onAdClose(adInfo);
        }
    }

    @Override
    public boolean requiresActivity() {
        return true;
    }
}
