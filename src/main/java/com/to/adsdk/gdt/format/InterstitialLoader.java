/*
 * Loads a GDT interstitial by building a GdtInterstitial that is given the listener and starts the
 * request; platform requests go to AdManager.requestAd.
 */
package com.to.adsdk.gdt.format;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.interstitial.GdtInterstitial;
import com.to.adsdk.loader.base.AdLoadListener;

public class InterstitialLoader extends FormatAdLoader<GdtInterstitial> {
    private static final String TAG4 = "ToGDTInterstitialAdLoader";

    public InterstitialLoader(Context context, AdConfig config, AdLoadListener listener) {
        super(context, config, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull AdLoadListener listener) {
        // The cast relies on GdtAdLoader.loadInterstitialAd, which returns earlier for any context
        // that is not an Activity.
        GdtInterstitial gdtInterstitial = new GdtInterstitial((Activity) context, config, listener);
        gdtInterstitial.loadAd();
        // The request is reported only after loadAd has been called.
        listener.onAdRequest(getStatInfo());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        AdManager.getInstance().requestAd(context, config, listener);
    }
}
