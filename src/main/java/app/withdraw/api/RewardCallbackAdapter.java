package app.withdraw.api;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import reward.video.callback.RewardVideoAd;

/**
 * RewardCallbackAdapter 是一个奖励回调的抽象类。
 */
public abstract class RewardCallbackAdapter {

    /**
     * 当奖励发放时调用的抽象方法

     * @param amount 卡片余额
     * @param viewDollar 本次奖励金额
     */
    public abstract void onReward(float amount, float viewDollar);

    /**
     * 当发生错误时调用的抽象方法
     *
     * @param error 错误信息
     */
    public abstract void onError(String error);

    /**
     * @param adInfoReport 广告信息
     */
    public void onVerifyStart(AdInfoReport adInfoReport) {
    }

    /**
     * @param adInfoReport 广告信息
     */
    public void onAdPlayed(AdInfoReport adInfoReport) {
    }

    /**
     * @param errorInfo 广告错误信息
     * @param adInfoReport 广告信息
     */
    public void onAdLoaded(AdErrorInfo errorInfo, AdInfoReport adInfoReport) {
    }

    /**
     * 广告加载完成时调用的方法
     *
     * @param rewardVideoAd 获取到的广告对象
     * @param adInfoReport  广告信息
     * @param fromCache     获取广告是否来自缓存
     */
    public void onAdReady(RewardVideoAd rewardVideoAd, AdInfoReport adInfoReport, boolean fromCache) {
    }

    /**
     * @param adInfoReport 广告信息
     */
    public void onAdClick(AdInfoReport adInfoReport) {
    }

    /**
     * @param adInfoReport 广告信息
     * @param errorInfo    错误信息
     */
    public void onAdFinished(AdInfoReport adInfoReport, AdErrorInfo errorInfo) {
    }

    /**
     * @param adInfoReport 广告信息
     */
    public void onVerifyEnd(AdInfoReport adInfoReport) {
    }

    /**
     * @param adInfoReport 广告信息
     */
    public void onVerifyFailed(AdInfoReport adInfoReport) {
        
    }

    /**
     * @param adInfoReport 广告信息
     */
    public void onAdClosed(AdInfoReport adInfoReport) {
        
    }

    /**
     * @param adInfoReport 广告信息
     */
    public void onAdPlayEnd(AdInfoReport adInfoReport) {

    }

    /**
     * 奖励对话框关闭时调用的方法
     */
    public void onDismissed() {
        
    }
}
