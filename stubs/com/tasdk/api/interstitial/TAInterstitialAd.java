/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: an interstitial, an
 * image ad shown once, full screen with a Close button (no video, so no video end).
 */
package com.tasdk.api.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tasdk.api.TAAd;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;

import adstub.AdStubViews;

public class TAInterstitialAd extends TAAd<TAInterstitialAdEventListener> {
    public TAInterstitialAd(Context context, String placementId, TAAdLoadListener loadListener) {
        super(context, placementId, loadListener);
    }

    public void show(Activity activity) {
        final TAAdInfo info = takeAd();
        AdStubViews.showFullScreen(activity, title(), () -> {
            if (eventListener != null) {
                eventListener.ll(info);
            }
        }, () -> {
            if (eventListener != null) {
                eventListener.i1(info);
            }
        }, () -> {
            if (eventListener != null) {
                eventListener.lIllii(info);
            }
        });
    }
}
