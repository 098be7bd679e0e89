/*
 * Fullscreen renderer whose showAd only reports a load. It builds an AdInfo from the slot and
 * config and passes it to onAdLoaded, doing nothing when the callback is null; it requires an
 * Activity.
 */
package com.to.adsdk.render.fullscreen;

import android.app.Activity;

import com.to.adsdk.AdContext;
import com.to.adsdk.factory.AdFactory;

import sdk.ad.model.callback.AdLoadCallback;

public class FullscreenAdRender extends BaseFullscreenRender {
    public FullscreenAdRender(AdContext adContext) {
        super(adContext);
    }

    @Override
    public boolean requiresActivity() {
        return true;
    }

    @Override
    public void showAd(Activity activity, AdLoadCallback adLoadCallback) {
        if (adLoadCallback != null) {
            adLoadCallback.onAdLoaded(AdFactory.createAdInfo(getAdSlot(), getAdConfig()));
        }
    }
}
