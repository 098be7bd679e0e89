/*
 * Wraps a TTRewardVideoAd as a rewarded wrapper. show registers an interaction listener that turns
 * the ad's events into RewardVideoCallback calls. It also registers a download listener that
 * reports the first start, finish and install of an advertised app, and then plays the ad. Reports
 * are built through TtAdLoader from the request alone, and tracking events go straight to
 * AdReporter as ChannelInfo records filled from the wrapper's getters.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdReporter;
import com.to.adsdk.gdt.TtAdLoader;
import com.to.tosdk.ChannelInfo;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import reward.video.callback.RewardVideoCallback;

public class TTRewardWrapper extends BaseRewardWrapper {
    private TTRewardVideoAd ttRewardVideoAd;
    // each download stage is reported only once
    private boolean  downloadStarted,downloadFinished,installed;
    public TTRewardWrapper(TTRewardVideoAd ad, AdConfig config) {
        super(config);
        ttRewardVideoAd=ad;
    }

    public AdInfoReport getAdData(){
        // Builds a new report on every call, so onShow and onPlayStart get separate objects that
        // hold no ad-specific info.
        return TtAdLoader.buildAdInfo(request);
    }
    @Override
    public boolean isValid() {
        // Only checks that an ad object is held; it asks nothing about readiness.
        return ttRewardVideoAd!=null;
    }

    private void  trackEvent(String code){
        // The event code goes in the sub-channel slot, next to two fixed strings and the wrapper's
        // own ids, and AdReporter sends the record.
        AdReporter.report(new ChannelInfo.Builder()
                .setChannel(getSourceId())
                .setSubChannel(code)
                .setSdkName("14")
                .setAppKey("15")
                .setAdChannel(getRequestId())
                .setAppId(getSlotId())
                .setAdMedia(getAdUnitId())
                .setAdSource(getVersion())
                .setRegion(getChannel())
                .build());
    }
    @Override
    public void show(Activity activity, final RewardVideoCallback callback) {
        // show uses ttRewardVideoAd without a null check, so it expects an ad, which isValid
        // reports. Both listeners are set before showRewardVideoAd so that no event is missed.
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                trackEvent("9000000041");

                if (callback != null) {
                    callback.onShow(getAdData());
                }
                if (callback != null) {
                    callback.onPlayStart(getAdData());
                }
            }

            @Override
            public void onAdVideoBarClick() {

                if (callback != null) {
                    callback.onPlayClicked(getAdData());
                }
                trackEvent("9000000042");
            }

            @Override
            public void onAdClose() {
                trackEvent("9000000043");
                if (callback != null) {
                    callback.onClosed(getAdData());
                }
            }

            @Override
            public void onVideoComplete() {
                if (callback != null) {
                    callback.onPlayEnd(getAdData());
                }
            }

            @Override
            public void onVideoError() {
                if (callback != null) {
                    // A video error carries a fixed error built here, not details from the SDK.
                    callback.onPlayFailed(getAdData(),new AdErrorInfo(1,String.valueOf(-9991),"ad render error"));
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // The reward goes out only when the SDK verified it; the amount, name and error
                // values are ignored.
                if (rewardVerify && callback != null) {
                    callback.onReward(getAdData());
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });

        ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flags are fields of the wrapper, not of the listener, so repeated progress
                // calls report once. Because nothing resets them, a later show of the same wrapper
                // reports no stage again.
                if(!downloadStarted) {
                    downloadStarted=true;
                    trackEvent("9000000044");
                }
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if(!downloadFinished) {
                    downloadFinished=true;
                    trackEvent("9000000045");
                }
            }


            @Override
            public void onInstalled(String fileName, String appName) {
                if(!installed) {
                    installed=true;
                    trackEvent("9000000046");
                }
            }
        });
        // Playback starts only after both listeners are in place.
        ttRewardVideoAd.showRewardVideoAd(activity);
    }

}
