/*
 * Gives empty bodies for every rewarded video event, so a listener overrides only the ones it
 * needs. RewardVideoAd's show path calls onShow, onPlayStart, onPlayClicked, onPlayEnd, onReward,
 * onClosed and onPlayFailedForAd.
 */
package reward.video.callback;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * 激励视频广告回调
 *
 */
public class RewardVideoAdapter {

    public void onAdReady(AdInfoReport adInfoReport) {

    }

    public void onPlayStart(AdInfoReport adInfoReport) {

    }

    public void onPlayFailed(AdErrorInfo errorInfo, AdInfoReport adInfoReport) {

    }

    public void onPlayFailedWith(RewardVideoAd rewardVideoAd, AdInfoReport adInfoReport, boolean b) {

    }

    public void onReward(AdInfoReport adInfoReport) {

    }

    public void onClosed(AdInfoReport adInfoReport) {

    }

    /**
     * 激励视频广告播放中被点击
     *
     * @param adInfoReport
     */
    public void onPlayClicked(AdInfoReport adInfoReport) {

    }


    public void onPlayEnd(AdInfoReport adInfoReport) {

    }

    public void onShow(AdInfoReport adInfoReport) {

    }

    public void onPlayFailedForAd(AdInfoReport adInfoReport, AdErrorInfo adErrorInfo) {

    }


}
