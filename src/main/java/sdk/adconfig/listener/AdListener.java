/*
 * Callback contract for ad lifecycle events, each carrying the AdInfo of the ad concerned: load,
 * load failure with an AdErrorInfo, show, click, skip, close and, for video ads, the reward.
 */
package sdk.adconfig.listener;

import sdk.adconfig.AdErrorInfo;
import sdk.adconfig.AdInfo;

public interface AdListener {
    /**
     * 广告被载入
     *
     * @param info  当前广告信息
     */
    void onAdLoad(AdInfo info);

    /**
     * 广告载入失败
     *
     * @param info  当前广告信息
     * @param error 错误信息
     */
    void onAdLoadFail(AdInfo info, AdErrorInfo error);

    /**
     * 广告展示
     *
     * @param info 当前广告信息
     */
    void onAdShow(AdInfo info);

    /**
     * 广告被关闭
     *
     * @param info 当前广告信息
     */
    void onAdClose(AdInfo info);

    /**
     * 广告被点击
     *
     * @param info 当前广告信息
     */
    void onAdClick(AdInfo info);

    /**
     * 广告被跳过
     *
     * @param info 当前广告信息
     */
    void onAdSkip(AdInfo info);

    /**
     * 视频广告奖励回调
     *
     * @param info 当前广告信息
     */
    void onAdReward(AdInfo info);
}
