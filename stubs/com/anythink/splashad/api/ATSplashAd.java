/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: a splash. show() puts
 * the full-screen "Ad" view into the container, once; its Close button dismisses the splash.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import adstub.AdStubViews;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdInfo adInfo;

    /**
     * defaultRequestInfo (a fallback network request) and fetchAdTimeout are not used: the
     * stand-in answers at once from no network.
     */
    public ATSplashAd(Context context, String placementId, Object defaultRequestInfo, ATSplashAdListener listener,
                      int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Size hints of the splash view; it always fills its container. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        AdStubViews.load(placementId, () -> {
            adInfo = new ATAdInfo(placementId, null);
            listener.onAdLoaded();
        }, () -> listener.onNoAdError(AdError.noPlacement()));
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(isAdReady(), adInfo);
    }

    public void show(Activity activity, final ViewGroup container) {
        final ATAdInfo info = adInfo;
        adInfo = null;
        container.removeAllViews();
        container.addView(AdStubViews.fullScreenView(activity, "AnyThink " + placementId,
                () -> listener.onAdShow(info), () -> listener.onAdClick(info), () -> {
                    container.removeAllViews();
                    listener.onAdDismiss(info, null);
                }));
    }
}
