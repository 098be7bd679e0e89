/*
 * Loads a native ad through the TA SDK, passing size and an optional dislike flag as extras, and
 * relays the result to an AdLoadListener; AdManager.loadAd is the platform path. Unlike the other
 * TA loaders it uses the placement name as the unit id. It also creates the wrapper only on
 * success, not before the load.
 */
package com.to.adsdk.platform.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.nativead.TANativeAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.nativewrap.AnyThinkNativeAdWrap;
import com.to.adsdk.nativewrap.NativeAdWrap;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.Logger;

import app.config3.ContentRule;
import app.config3.SdkConfig2;
import ad.model.AdErrorInfo;

import java.util.HashMap;
import java.util.Map;

public class NativeAdLoader extends BaseTAAdLoader<NativeAdWrap> {
    private final static String LOG_TAG = "ToTANativeAdLoader";

    private TANativeAd nativeAd;

    public NativeAdLoader(Context context, AdConfig config,
            AdLoadListener<AnyThinkNativeAdWrap> listener) {
        super(context, config, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull final AdLoadListener listener) {
        // The success callback reads this call's ad from loadingAd to build the NativeAdWrap. Each
        // loadFromSdk replaces the field.
        final TANativeAd[] loadingAd = new TANativeAd[1];
        // The listener is built before the ad object exists, which is why it reads the ad through
        // the one-slot array rather than through the field.
        nativeAd = new TANativeAd(context, getPlacementName(), new TAAdLoadListener() {
            @Override
            public void i1(TAAdInfo taAdInfo) {
                Logger.info("ToSdk", LOG_TAG, "loadNativeAd onAdLoaded", getPlacementName());
                // A new NativeAdWrap is created on every success and wraps the ad this load created.
                listener.onAdLoaded(new NativeAdWrap(loadingAd[0], config), convertAdInfo(taAdInfo), false);
            }

            @Override
            public void i1(TAAdError taAdError) {
                Logger.error("ToSdk", LOG_TAG, "loadNativeAd onAdError", taAdError, getPlacementName());
                listener.onAdError(new AdErrorInfo(taAdError), getEmptyResult());
            }
        });
        loadingAd[0] = nativeAd;
        Logger.info("ToSdk", LOG_TAG, "ATNativeAdWrap", config.getWidth(), config.getHeight());
        // Width and height are passed exactly as config reports them, e.g. 640 and 360 become
        // size_width 640 and size_height 360.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("size_width", config.getWidth());
        localMap.put("size_height", config.getHeight());
        ContentRule presetContentRule = SdkConfig2.getNativeAdConfig();
        // use_dislike is added only when a preset rule exists and is reportOnly; otherwise the key
        // is absent, not false.
        if (presetContentRule != null && presetContentRule.reportOnly) {
            localMap.put("use_dislike", true);
        }
        nativeAd.setExtra(localMap);
        nativeAd.loadAd();
        // The request event is reported only after loadAd has been called, with the empty report
        // since no ad info exists yet.
        listener.onAdRequest(getEmptyResult());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        AdManager.getInstance().loadAd(context, config, listener);
    }
}
