package com.to.adsdk.platform.callback;

import com.to.adsdk.ad.banner.BaseBannerWrapper;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * Banner 加载回调
 */
public interface BannerAdLoadCallback {

    /**
     * 广告加载失败，请求失败
     * @param errorInfo 失败原因
     * @param adInfoReport 广告信息
     */
    void onBannerError(AdErrorInfo errorInfo, AdInfoReport adInfoReport);

    /**
     * Called with the loaded banner wrapper and its ad info.
     */
    void onBannerLoaded(BaseBannerWrapper baseBannerWrapper, AdInfoReport adInfoReport);
}
