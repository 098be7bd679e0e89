/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: loads a native ad,
 * later on the main thread; getNativeAd() hands it out once.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import adstub.AdStubViews;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Size hints of the ad view; the stand-in's view takes the size its container gives it. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        AdStubViews.load(placementId, () -> {
            nativeAd = new NativeAd(new ATAdInfo(placementId, null), "AnyThink " + placementId);
            listener.onNativeAdLoaded();
        }, () -> listener.onNativeAdLoadFail(AdError.noPlacement()));
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(nativeAd != null, nativeAd != null ? nativeAd.adInfo : null);
    }

    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
