/*
 * Stand-in for the Pangle (ByteDance TT open ad) SDK, which no Maven registry serves: a full-screen video
 * ad, shown full screen with a Close button; closing it ends the video.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.AdStubViews;

public class TTFullScreenVideoAd {
    private final String title;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String title) {
        this.title = title;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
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
                listener.onAdClose();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
