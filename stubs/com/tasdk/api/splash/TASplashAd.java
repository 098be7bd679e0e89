/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: a splash. show() puts the
 * full-screen "Ad" view into the container, once; its Close button dismisses the splash.
 */
package com.tasdk.api.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tasdk.api.TAAd;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;

import java.util.Map;

import adstub.AdStubViews;

public class TASplashAd extends TAAd<TASplashAdEventListener> {
    public TASplashAd(Context context, String placementId, TAAdLoadListener loadListener) {
        super(context, placementId, loadListener);
    }

    /** Size hints of the splash view; it always fills its container. */
    public void setExtra(Map<String, Object> extra) {
    }

    public void show(Activity activity, final ViewGroup container) {
        final TAAdInfo info = takeAd();
        container.removeAllViews();
        container.addView(AdStubViews.fullScreenView(activity, title(), () -> {
            if (eventListener != null) {
                eventListener.ll(info);
            }
        }, () -> {
            if (eventListener != null) {
                eventListener.i1(info);
            }
        }, () -> {
            container.removeAllViews();
            if (eventListener != null) {
                eventListener.lIllii(info);
            }
        }));
    }
}
