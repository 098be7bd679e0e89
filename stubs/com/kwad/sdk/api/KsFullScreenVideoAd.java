/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no Maven registry serves: a full-screen video
 * ad, shown once, full screen with a Close button; closing it ends the video and the page.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import adstub.AdStubViews;

public class KsFullScreenVideoAd {
    private final String title;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd(String title) {
        this.title = title;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** videoPlayConfig (sound, orientation) has nothing to apply to: no video plays. */
    public void showFullScreenVideoAd(Activity activity, Object videoPlayConfig) {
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
                listener.onPageDismiss();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
