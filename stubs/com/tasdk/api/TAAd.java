/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: what every TA ad kind
 * shares: loading (later, on the main thread; it fails with no placement id), readiness (until
 * shown) and the event listener.
 */
package com.tasdk.api;

import android.content.Context;

import adstub.AdStubViews;

public abstract class TAAd<L> {
    protected final String placementId;
    private final TAAdLoadListener loadListener;
    protected L eventListener;
    /** Info of the loaded ad, null until loaded and again once shown. */
    protected TAAdInfo adInfo;

    protected TAAd(Context context, String placementId, TAAdLoadListener loadListener) {
        this.placementId = placementId;
        this.loadListener = loadListener;
    }

    public void loadAd() {
        AdStubViews.load(placementId, () -> {
            adInfo = new TAAdInfo(placementId);
            loadListener.i1(adInfo);
        }, () -> loadListener.i1(TAAdError.noPlacement()));
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public void setAdEventListener(L listener) {
        eventListener = listener;
    }

    /** The ad's title, in its plain view. */
    protected String title() {
        return "TA " + placementId;
    }

    /** Takes the loaded ad for showing: it is not ready any more. */
    protected TAAdInfo takeAd() {
        TAAdInfo info = adInfo;
        adInfo = null;
        return info;
    }
}
