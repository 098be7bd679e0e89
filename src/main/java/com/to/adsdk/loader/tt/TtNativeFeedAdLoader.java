/*
 * Requests a single native feed ad through the TTAdSdk manager and wraps the first result in a
 * TtNativeFeedAdWrap. loadAd builds the slot, starts the asynchronous request and then reports the
 * request. The FeedAdListener later sends either a failure or the wrapped ad to the same
 * AdLoadListener. initSdk defers to the AdManager native feed setup.
 */
package com.to.adsdk.loader.tt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.to.adsdk.AdContext;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.listener.AdLoadListener;
import com.to.adsdk.render.base.TtNativeFeedAdWrap;
import com.to.base.common.Logger;

import java.util.List;

import sdk.adconfig.AdErrorInfo;

public class TtNativeFeedAdLoader extends TtBaseAdLoader<TtNativeFeedAdWrap> {
    private static final String TAG = "ToTTNativeFeedAdLoader";

    public TtNativeFeedAdLoader(Context context, AdContext adContext, AdLoadListener listener) {
        super(context, adContext, listener);
    }

    @Override
    protected void loadAd(@NonNull AdLoadListener loadListener) {
        // The slot asks for exactly one ad, allows deep links and accepts images at 640 by 320,
        // which is why only index 0 is read on load.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        ttAdManager.createAdNative(context).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.error("ToSdk", TAG, "loadFeedAd onAdError", i, s, getCodeId());
                loadListener.onAdLoadFailed(new AdErrorInfo(3, String.valueOf(i), s), getAdInfo());
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                Logger.info("ToSdk", TAG, "loadFeedAd onFeedAdLoad", getCodeId());
                // A null or empty list is reported to the listener as a load failure.
                if (list == null || list.isEmpty()) {
                    loadListener.onAdLoadFailed(new AdErrorInfo(3, "", "feed ad list is empty"), getAdInfo());
                    return;
                }

                TTFeedAd ttFeedAd = list.get(0);
                TtNativeFeedAdWrap adWrap = new TtNativeFeedAdWrap(context, adContext, ttFeedAd);
                loadListener.onAdLoaded(adWrap, getAdInfo(), false);
            }
        });
        // Reported once per loadAd call, independent of the outcome.
        loadListener.onAdRequest(getAdInfo());
    }

    @Override
    protected void initSdk(Context context, AdContext adContext, AdLoadListener loadListener) {
        AdManager.getInstance().initNativeFeedSdk(context, adContext, loadListener);
    }
}
