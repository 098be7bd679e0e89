/*
 * Loads one template native ad through TTAdSdk and wraps it in TouTiaoNativeAdWrap. Unlike the
 * interstitial loaders, it takes the expected view size from the config, not from the screen.
 * loadFromSdk logs the start, sends the asynchronous request and then reports that request. Its
 * callbacks later send an error or the first ad to the same listener, each with a report from
 * buildAdResult. loadFromPlatform routes through AdManager.loadAd instead.
 */
package com.to.adsdk.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.model.AdErrorInfo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.nativewrap.TouTiaoNativeAdWrap;
import com.to.base.common.Logger;

import java.util.List;

/**
 * 描述：头条模板原生广告加载器
 */
public class NativeExpressAdLoader extends BaseAdLoader<TouTiaoNativeAdWrap> {

    private static final String TAG = "ToTTNativeExpressAdLoader";

    public NativeExpressAdLoader(Context context, AdConfig adConfig, AdLoadListener<TouTiaoNativeAdWrap> listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull final AdLoadListener listener) {
        // The view size comes from config.getWidth() and getHeight(), so callers choose the size
        // of the template, while the image size stays fixed at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getPlacementName())//广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(config.getWidth(), config.getHeight())//期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        Logger.info("ToSdk",TAG,"开始加载 原生广告",getPlacementName());
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk",TAG,"loadNativeExpressAd onAdError",code,message,getPlacementName());
                // The SDK code is turned into text; for example 20001 is sent as "20001".
                listener.onAdError(new AdErrorInfo(3,String.valueOf(code), message),buildAdResult());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list is logged and reported as an error with an empty code
                // string, so an error with no SDK code always means "no ads", and get(0) is
                // reached only when at least one ad exists.
                if (ads == null || ads.size() == 0) {
                    Logger.error("ToSdk",TAG,"loadNativeExpressAd empty ad list",getPlacementName());
                    listener.onAdError(new AdErrorInfo(3, "", "empty ad list"),buildAdResult());
                    return;
                }
                Logger.info("ToSdk",TAG,"loadNativeExpressAd onNativeAdLoad",getPlacementName());
                // Only the first ad is wrapped; one ad was requested.
                TTNativeExpressAd ad = ads.get(0);
                listener.onAdLoaded(new TouTiaoNativeAdWrap(config,ad), buildAdResult(),false);
            }
        });
        // Runs once the load call has returned, so the request report comes after the asynchronous
        // load is under way.
        listener.onAdRequest(buildAdResult());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig adConfig, AdLoadListener listener) {
        // Uses AdManager.loadAd, as FeedAdLoader does, rather than requestAd.
        AdManager.getInstance().loadAd(context, adConfig, listener);
    }
}
