/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: an interstitial ad
 * (popup or full screen), an image ad shown once, full screen with a Close button.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import adstub.AdStubViews;

public class UnifiedInterstitialAD {
    /** Pattern type of an image ad; only video ads (another type) play media. */
    private static final int PATTERN_TYPE_IMAGE = 1;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStubViews.load(posId, () -> {
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        }, () -> listener.onNoAD(AdError.noPlacement()));
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public int getAdPatternType() {
        return PATTERN_TYPE_IMAGE;
    }

    /** Image ads play no video, so the media listener is never called. */
    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void show(Activity activity) {
        shown = true;
        AdStubViews.showFullScreen(activity, "GDT " + posId, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClicked, listener::onADClosed);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }
}
