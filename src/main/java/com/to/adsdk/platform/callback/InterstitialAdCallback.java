package com.to.adsdk.platform.callback;

import com.to.adsdk.splash.wrapper.SplashAdWrapper;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * 插屏广告的回调接口
 */
public interface InterstitialAdCallback {
    /**
     * Called when the ad is clicked.
     * @param adInfoReport 广告信息
     */
    void onInterstitialClicked(AdInfoReport adInfoReport);

    /**
     * Called when the interstitial has loaded. The ad arrives as a SplashAdWrapper.
     */
    void onInterstitialLoaded(SplashAdWrapper splashAdWrapper, AdInfoReport adInfoReport);
    /**
     * 广告请求失败
     * @param errorInfo 失败原因
     * @param adInfoReport 广告信息
     */
    void onInterstitialError(AdErrorInfo errorInfo, AdInfoReport adInfoReport);

    /**
     * 广告可展示
     * @param adInfoReport 广告信息
     */
    void onInterstitialReady(AdInfoReport adInfoReport);

    /**
     * 插屏广告关闭时触发
     * @param adInfoReport 广告信息
     */
    void onInterstitialClosed(AdInfoReport adInfoReport);

    /**
     * 插屏广告展示时触发
     * @param adInfoReport 广告信息
     */
    void onInterstitialShown(AdInfoReport adInfoReport);
}
