/*
 * Loads a full-screen video ad through TTAdSdk and wraps it in TtFullScreenInterstitial.
 * loadFromSdk sizes the expected view to the whole screen, starts the asynchronous request and
 * then reports that request to the listener. The SDK's onError or onFullScreenVideoAdLoad callback
 * later sends an error or the wrapped ad to the same listener, each with a report from
 * buildAdResult. The cache callback does nothing, so success is reported when the ad loads, not
 * when its video is cached. loadFromPlatform goes through AdManager.requestAd.
 */
package com.to.adsdk.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.model.AdErrorInfo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.interstitial.TtFullScreenInterstitial;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;

/**
 * 描述：全屏视频
 */
public class FullScreenVideoAdLoader extends BaseAdLoader<TtFullScreenInterstitial> {

    private static final String TAG = "ToTTInterstitialFullScreenAdLoader";
    public FullScreenVideoAdLoader(Context context, AdConfig config, AdLoadListener<TtFullScreenInterstitial> baseAdLoadListener) {
        super(context, config, baseAdLoadListener);
    }

    @Override
    protected void loadFromSdk(@NonNull final AdLoadListener baseAdLoadListener) {
        // The final alias lets the anonymous callback reach the listener.
        final AdLoadListener listener = baseAdLoadListener;
        // 创建全屏广告请求类AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getPlacementName())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(ScreenUtils.width), ScreenUtils.px2dp(ScreenUtils.height))//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //创建广告请求接口对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG,"loadAdFromPlatform onAdError",code,message,getPlacementName());
                // The SDK's int code becomes the error code string, for example 40004 becomes
                // "40004"; the message is passed on unchanged.
                listener.onAdError(new AdErrorInfo(3,String.valueOf(code), message),buildAdResult());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Logger.info("ToSdk",TAG,"loadAdFromPlatform onFullScreenVideoAdLoad",getPlacementName());
                // The SDK hands over a single ad here, so there is no list to check for emptiness.
                TtFullScreenInterstitial adWrap = new TtFullScreenInterstitial(config,ad);
                listener.onAdLoaded(adWrap, buildAdResult(),false);
            }

            // Left empty, so caching adds no second success or error event.
            @Override
            public void onFullScreenVideoCached() {
            }
        });
        // Reported right after loadFullScreenVideoAd returns, not before the load starts.
        baseAdLoadListener.onAdRequest(buildAdResult());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig adConfig, AdLoadListener listener) {
        // The platform path uses requestAd, like InteractionExpressAdLoader, whereas the feed and
        // native loaders use loadAd.
        AdManager.getInstance().requestAd(context, adConfig, listener);
    }
}
