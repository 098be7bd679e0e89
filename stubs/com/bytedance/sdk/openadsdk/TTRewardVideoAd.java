/*
 * Stand-in for the Pangle (ByteDance TT open ad) SDK, which no Maven registry serves: a reward video ad,
 * shown full screen with a Close button. Closing it after it was shown completes the video and
 * verifies the reward (amount 0: the stand-in earns nothing), then reports the close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.AdStubViews;

public class TTRewardVideoAd {
    private final String title;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String title) {
        this.title = title;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in downloads no app, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        AdStubViews.showFullScreen(activity, title, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        }, () -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 0, "", 0, "");
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
