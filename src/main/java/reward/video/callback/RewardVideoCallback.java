package reward.video.callback;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * 激励视频广告回调
 *
 */
public interface RewardVideoCallback {
    /**
     * 激励视频广告开始播放
     *
     * @param adInfoReport
     */
    void onPlayStart(AdInfoReport adInfoReport);


    /**
     * 激励视频广告播放失败
     *
     * @param adInfoReport
     * @param errorInfo
     */
    void onPlayFailed(AdInfoReport adInfoReport, AdErrorInfo errorInfo);


    /**
     * Fired when the reward is earned.
     */
    void onReward(AdInfoReport adInfoReport);

    /**
     * RewardVideoAd forwards only the first close on an instance and ignores any later ones.
     */
    void onClosed(AdInfoReport adInfoReport);

    /**
     * 激励视频广告播放结束
     *
     * @param adInfoReport
     */
    void onPlayEnd(AdInfoReport adInfoReport);


    /**
     * 激励视频广告被点击时
     *
     * @param adInfoReport
     */
    void onPlayClicked(AdInfoReport adInfoReport);


    void onShow(AdInfoReport adInfoReport);

}
