/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: an interstitial, an
 * image ad shown once, full screen with a Close button.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import adstub.AdStubViews;

/**
 * Any non-empty placement id loads, after a post to the main thread, without a network request;
 * show() takes the ad, and the video callbacks are never called.
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdInfo adInfo;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStubViews.load(placementId, () -> {
            adInfo = new ATAdInfo(placementId, null);
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
        }, () -> {
            if (listener != null) {
                listener.onInterstitialAdLoadFail(AdError.noPlacement());
            }
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(isAdReady(), adInfo);
    }

    public void show(Activity activity) {
        final ATAdInfo info = adInfo;
        adInfo = null;
        AdStubViews.showFullScreen(activity, "AnyThink " + placementId, () -> {
            if (listener != null) {
                listener.onInterstitialAdShow(info);
            }
        }, () -> {
            if (listener != null) {
                listener.onInterstitialAdClicked(info);
            }
        }, () -> {
            if (listener != null) {
                listener.onInterstitialAdClose(info);
            }
        });
    }
}
