/*
 * Adapts a RewardVideoAD to the shared RewardVideoCallback interface. The wrapper is itself the
 * callback, and it passes each event it receives on to the listener given to show. Show, click and
 * close events also send a ChannelInfo report through AdReporter. setRewardVideoAd must be called
 * before show, because show calls the ad without a null check. Callbacks that arrive before show
 * find no listener, so they are only reported, not forwarded.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.VideoAdValidity;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdReporter;
import com.to.tosdk.ChannelInfo;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import reward.video.callback.RewardVideoCallback;

public class GdtRewardVideoAdWrap extends BaseRewardWrapper implements RewardVideoCallback {

    /**
     * Set only through setRewardVideoAd and null until then, which makes isValid return false.
     */
    private RewardVideoAD rewardVideoAd;
    private String adId;
    /**
     * Replaced on each show call and null until the first one, so every forwarding method below
     * checks it before use.
     */
    private RewardVideoCallback listener2;

    public GdtRewardVideoAdWrap(AdConfig request) {
        super(request);
        adId = request.getPreferredAdTitle();
    }

    /**
     * 广告是否有效
     *
     * @return true 广告有效，可展示
     */
    @Override
    public boolean isValid() {
        if (rewardVideoAd == null) {
            return false;
        }
        // Only the SHOWED and OVERDUE states count as invalid; any other state returned by
        // checkValidity leaves the ad usable.
        VideoAdValidity isValit = rewardVideoAd.checkValidity();
        if (VideoAdValidity.SHOWED.equals(isValit) || VideoAdValidity.OVERDUE.equals(isValit)) {
            return false;
        }
        return true;
    }


    @Override
    public void show(Activity activity, RewardVideoCallback listener) {
        listener2 = listener;
        rewardVideoAd.showAD(activity);
    }

    @Override
    public void onShow(AdInfoReport adInfoReport) {
        if (listener2 != null) {
            listener2.onShow(adInfoReport);
        }
        reportEvent("9000000041");
    }

    @Override
    public void onReward(AdInfoReport adInfoReport) {
        if (listener2 != null) {
            listener2.onReward(adInfoReport);
        }
    }

    /**
     * Builds the report from this wrapper's getters plus the fixed sdk name "14" and app key "8",
     * with the given event code as the sub channel and adId as the ad channel.
     */
    private void reportEvent(String event) {
        AdReporter.report(new ChannelInfo.Builder().setChannel(getSourceId())
                .setSubChannel(event)
                .setSdkName("14")
                .setAppKey("8")
                .setAdChannel(adId)
                .setAppId(getSlotId())
                .setAdMedia(getAdUnitId())
                .setAdSource(getVersion())
                .setRegion(getChannel())
                .build());
    }

    @Override
    public void onPlayClicked(AdInfoReport adInfoReport) {
        if (listener2 != null) {
            listener2.onPlayClicked(adInfoReport);
        }

        reportEvent("9000000042");
    }

    @Override
    public void onClosed(AdInfoReport adInfoReport) {
        // Unlike onShow and onPlayClicked, the close report is sent before the listener is told.
        reportEvent("9000000043");

        if (listener2 != null) {
            listener2.onClosed(adInfoReport);
        }
    }

    @Override
    public void onPlayStart(AdInfoReport adInfoReport) {
        if (listener2 != null) {
            listener2.onPlayStart(adInfoReport);
        }
    }

    @Override
    public void onPlayEnd(AdInfoReport adInfoReport) {
        if (listener2 != null) {
            listener2.onPlayEnd(adInfoReport);
        }
    }

    @Override
    public void onPlayFailed(AdInfoReport adInfoReport, AdErrorInfo i) {
        if (listener2 != null) {
            listener2.onPlayFailed(adInfoReport, i);
        }
    }

    public void setRewardVideoAd(RewardVideoAD rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }
}
