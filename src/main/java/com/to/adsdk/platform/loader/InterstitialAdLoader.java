/*
 * Loads an interstitial through the TA SDK and relays the result to an AdLoadListener, with
 * AdManager.requestAd as the platform path. Each loadFromSdk builds a new TaInterstitial and gives
 * the SDK ad a listener. Its TAAdInfo overload reports that wrapper as loaded, and its TAAdError
 * overload logs the error and reports it before the load starts.
 */
package com.to.adsdk.platform.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.interstitial.TAInterstitialAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.interstitial.TaInterstitial;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.Logger;

import ad.model.AdErrorInfo;

/**
 * 插屏广告加载器
 */
public class InterstitialAdLoader extends BaseTAAdLoader<TaInterstitial> {

    private final static String LOG_TAG = "ToTAInterstitialAdLoader";

    public InterstitialAdLoader(Context context, AdConfig config, AdLoadListener<TaInterstitial> listener) {
        super(context, config, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull final AdLoadListener listener) {
        final String unitId = config.getPreferredAdTitle();
        final TaInterstitial wrapper = new TaInterstitial(config);
        TAInterstitialAd taAd = new TAInterstitialAd(context, unitId, new TAAdLoadListener() {
            @Override
            public void i1(TAAdInfo taAdInfo) {
                listener.onAdLoaded(wrapper, convertAdInfo(taAdInfo), false);
            }

            @Override
            public void i1(TAAdError taAdError) {
                Logger.error("ToSdk", LOG_TAG, "loadAdFromPlatform onAdError", taAdError, getPlacementName());
                listener.onAdError(new AdErrorInfo(taAdError), getEmptyResult());
            }
        });
        // Attached before loadAd so the wrapper already holds the ad when the success branch hands
        // it on.
        wrapper.setAd(taAd);
        taAd.loadAd();
        // Sent after loadAd is called, so a listener that the SDK invokes synchronously would
        // report its result before this request event.
        listener.onAdRequest(getEmptyResult());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        AdManager.getInstance().requestAd(context, config, listener);
    }
}
