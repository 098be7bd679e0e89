/*
 * Loads a rewarded video ad through TTAdSdk and wraps it in TTRewardWrapper. loadFromSdk builds a
 * vertical full-screen slot that carries the current user ID and trace data from the SDK key. It
 * then starts the asynchronous request and reports that request. The SDK's error or load callback
 * later sends an error or the wrapped ad to the same listener, each with a report from
 * buildAdResult. loadFromPlatform goes through AdManager.preloadAd.
 */
package com.to.adsdk.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.model.AdErrorInfo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.ad.reward.BaseRewardWrapper;
import com.to.adsdk.ad.reward.TTRewardWrapper;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.UserApi;

/**
 * 描述：激励视频加载
 */
public class RewardVideoAdLoader extends BaseAdLoader<TTRewardWrapper>{

    private static final String TAG = "ToTTRewardVideoAdLoader";

    public RewardVideoAdLoader(Context context, AdConfig config, final AdLoadListener<TTRewardWrapper> baseAdLoadListener) {
        super(context, config, baseAdLoadListener);

    }

    @Override
    protected void loadFromSdk(@NonNull final AdLoadListener baseAdLoadListener) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Unlike the other loaders, the slot sets no ad count or image size. It adds the user ID
        // from UserApi as a string, the extra data from
        // BaseRewardWrapper.buildTraceJson(getSdkKey()) and a vertical orientation.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getPlacementName()) // 广告id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(ScreenUtils.width), ScreenUtils.px2dp(ScreenUtils.height))
                .setUserID(String.valueOf(UserApi.getUserId()))//用户id
                .setMediaExtra(BaseRewardWrapper.buildTraceJson(getSdkKey()))
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk",TAG,"loadAdFromPlatform onAdError",code,message,getPlacementName());
                // The int code is forwarded as text, for example 40001 as "40001".
                baseAdLoadListener.onAdError(new AdErrorInfo(3,String.valueOf(code), message),buildAdResult());
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.info("ToSdk",TAG,"loadAdFromPlatform onRewardVideoAdLoad",getPlacementName());
                // This constructor takes the ad first and the config second, the reverse of the
                // other wrappers.
                TTRewardWrapper rewardWrapper = new TTRewardWrapper(ad,config);
                baseAdLoadListener.onAdLoaded(rewardWrapper, buildAdResult(),false);
            }

            /**
             * 视频缓存到本地的回调
             */
            @Override
            public void onRewardVideoCached() {
            }
        });
        // Reported after loadRewardVideoAd has returned; video caching is not awaited before
        // either this report or onAdLoaded.
        baseAdLoadListener.onAdRequest(buildAdResult());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig adConfig, AdLoadListener listener) {
        // The platform path uses preloadAd, which differs from the loadAd and requestAd used by
        // the other loaders.
        AdManager.getInstance().preloadAd(context, adConfig, listener);
    }

}
