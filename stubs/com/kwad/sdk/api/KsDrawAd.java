/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no Maven registry serves: a draw (full-screen
 * feed) ad. Its view is the plain "Ad" view; show is reported when it is shown, click when it is
 * clicked. It plays no video, so the video callbacks are not called.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstub.AdStubViews;

public class KsDrawAd {
    private final String title;
    private AdInteractionListener listener;

    KsDrawAd(String title) {
        this.title = title;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        return AdStubViews.adView(context, title, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
