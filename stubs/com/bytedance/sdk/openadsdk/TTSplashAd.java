/*
 * Stand-in for the Pangle (ByteDance TT open ad) SDK, which no Maven registry serves: a splash ad. Its view
 * is the full-screen "Ad" view with a Close button, which skips the splash.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstub.AdStubViews;

public class TTSplashAd {
    private final Context context;
    private final String title;
    private AdInteractionListener listener;
    private View splashView;

    TTSplashAd(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    /** The stand-in downloads no app, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = AdStubViews.fullScreenView(context, title, () -> {
                if (listener != null) {
                    listener.onAdShow(splashView, TTNativeAd.INTERACTION_TYPE_PAGE);
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdClicked(splashView, TTNativeAd.INTERACTION_TYPE_PAGE);
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdSkip();
                }
            });
        }
        return splashView;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
