/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: a splash ad.
 * fetchAdOnly() loads it (later, on the main thread); showAd() puts the full-screen "Ad" view into
 * the container, and its Close button dismisses it.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import adstub.AdStubViews;

public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Loads without showing; the ad does not expire, so the expiry passed is 0. */
    public void fetchAdOnly() {
        AdStubViews.load(posId, () -> listener.onADLoaded(0), () -> listener.onNoAD(AdError.noPlacement()));
    }

    public void showAd(final ViewGroup container) {
        container.removeAllViews();
        container.addView(AdStubViews.fullScreenView(context, "GDT " + posId, () -> {
            listener.onADPresent();
            listener.onADExposure();
        }, listener::onADClicked, () -> {
            container.removeAllViews();
            listener.onADDismissed();
        }));
    }
}
