/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: a banner. show() renders
 * the plain "Ad" view and hands it over; show is reported when it is shown, click when clicked.
 */
package com.tasdk.api.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tasdk.api.TAAd;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;

import adstub.AdStubViews;

public class TABannerAd extends TAAd<TABannerAdEventListener> {
    public TABannerAd(Context context, String placementId, TAAdLoadListener loadListener) {
        super(context, placementId, loadListener);
    }

    public void show(Activity activity) {
        final TAAdInfo info = takeAd();
        View view = AdStubViews.adView(activity, title(), () -> {
            if (eventListener != null) {
                eventListener.ll(info);
            }
        }, () -> {
            if (eventListener != null) {
                eventListener.i1(info);
            }
        });
        if (eventListener != null) {
            eventListener.i1(view, info);
        }
    }
}
