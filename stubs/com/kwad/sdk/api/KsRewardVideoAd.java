/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no Maven registry serves: a reward video ad,
 * shown once, full screen with a Close button. Closing it after it was shown ends the video and
 * verifies the reward (the stand-in earns nothing), then dismisses the page.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import adstub.AdStubViews;

public class KsRewardVideoAd {
    private final String title;
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd(String title) {
        this.title = title;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** videoPlayConfig (sound, orientation) has nothing to apply to: no video plays. */
    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        shown = true;
        AdStubViews.showFullScreen(activity, title, () -> {
            if (listener != null) {
                listener.onVideoPlayStart();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            if (listener != null) {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
