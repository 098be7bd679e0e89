package com.to.adsdk.platform.callback;

import com.to.adsdk.nativewrap.BaseNativeAd;

import ad.model.AdErrorInfo;

/**
 * 信息流加载回调
 */
public abstract class NativeAdLoadCallback {
    /**
     * 加载成功回调
     */
    public abstract void onNativeAdLoaded(BaseNativeAd nativeAdObject);

    /**
     * 加载失败回调
     */
    public abstract void onNativeAdError(AdErrorInfo errorInfo);
}
