package com.to.adsdk.platform.callback;

import com.to.adsdk.ad.reward.BaseRewardWrapper;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * 激励广告加载回调
 */
public interface RewardVideoLoadCallback {

    /**
     * 广告加载完成的回调。
     *
     * @param rewardWrapper 加载的广告缓存
     * @param adInfo 广告信息
     * @param isTimeout 广告加载是否超时
     */
    void onAdLoaded(BaseRewardWrapper rewardWrapper, AdInfoReport adInfo, boolean isTimeout);

    /**
     * 激励广告请求失败时回调。
     *
     * @param errorInfo 广告错误信息
     * @param adInfo 广告信息
     */
    void onAdError(AdErrorInfo errorInfo, AdInfoReport adInfo);

    /**
     * Reports that the loaded reward ad can be shown, along with its ad info.
     */
    void onAdReady(AdInfoReport adInfo);
}
