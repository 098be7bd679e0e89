/*
 * Loads AnyThink native ads. loadFromSdk builds an ATNative whose network listener either reports
 * the error or wraps the loaded ad in AnyThinkNativeAdWrap. It then sends the size hints as local
 * extras, starts the request and reports it. Platform loads use AdManager.loadAd.
 */
package com.to.adsdk.network.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.nativewrap.AnyThinkNativeAdWrap;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.Logger;

import java.util.HashMap;
import java.util.Map;

import ad.model.AdErrorInfo;

public class NativeAdLoader extends ATBaseAdLoader<AnyThinkNativeAdWrap> {
    private static final String TAG = "ToATNativeAdLoader";

    /**
     * Replaced on every loadFromSdk call and read inside onNativeAdLoaded, so a callback always
     * wraps whichever ATNative was created most recently.
     */
    private ATNative nativeAd;

    public NativeAdLoader(Context context, AdConfig config,
                          AdLoadListener<AnyThinkNativeAdWrap> listener) {
        super(context, config, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull AdLoadListener listener) {
        nativeAd = new ATNative(context, getPlacementName(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Logger.error("ToSdk", TAG, "loadNativeAd onNativeAdLoadFail",
                        adError.getCode(), adError.getDesc(), getPlacementName());
                listener.onAdError(new AdErrorInfo(adError), buildDefaultAdInfo());
            }

            @Override
            public void onNativeAdLoaded() {
                Logger.info("ToSdk", TAG, "loadNativeAd onNativeAdLoaded",
                        getPlacementName());
                // A new wrapper is created for each successful load, with its report built from
                // checkAdStatus's top ad info.
                listener.onAdLoaded(new AnyThinkNativeAdWrap(nativeAd, config),
                        buildAdInfo(nativeAd.checkAdStatus().getATTopAdInfo()), false);
            }
        });
        Logger.info("ToSdk", TAG, "ATNativeAdWrap", config.getWidth(), config.getHeight());
        final Map<String, Object> data = new HashMap<>();
        // A height of 0 adds the two extra height keys.
        data.put("key_width", config.getWidth());
        data.put("key_height", config.getHeight());
        // Only a height of exactly 0 adds the keys: height 0 yields tt_image_height 0 and
        // gdtad_height -2, while height 100 or -1 sends only key_width and key_height.
        if (config.getHeight() == 0) {
            data.put("tt_image_height", 0);
            data.put("gdtad_height", -2);
        }
        nativeAd.setLocalExtra(data);
        // Extras are attached before makeAdRequest is called, and the request is then reported
        // with the default report.
        nativeAd.makeAdRequest();
        listener.onAdRequest(buildDefaultAdInfo());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        AdManager.getInstance().loadAd(context, config, listener);
    }
}
