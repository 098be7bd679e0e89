/*
 * Wraps a loaded TTSplashAd for display. The constructor registers download and interaction
 * listeners at once, and show later places the splash view into a caller-supplied container.
 * Interaction callbacks forward click, show and close to the optional RenderListener and report
 * tracking events through AdDotHelper, while download callbacks only report events. Skip and
 * time-over both end as onAdClose, so callers see one close path. Every AdInfo and event is
 * rebuilt from the base render's platform, code id and source.
 */
package com.to.adsdk.adapter.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdContext;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.callback.RenderListener;
import com.to.adsdk.loader.AdInfoHelper;
import com.to.base.common.Logger;
import com.to.tosdk.AdEvent;

import sdk.adconfig.AdErrorInfo;
import sdk.adconfig.AdInfo;

public class TtSplashAdWrap extends BaseActivityRender {
    public static final String TAG = "TTSplashAdWrap";
    private RenderListener listener;
    private TTSplashAd splashAd;
    /**
     * Set on the first active download callback so the download-start event is reported once per
     * wrapper, even though that callback repeats.
     */
    private boolean downloadStarted;

    public TtSplashAdWrap(AdContext adContext, TTSplashAd splashAd, RenderListener listener) {
        super(adContext);
        this.splashAd = splashAd;
        this.listener = listener;
        // Listeners are set inside the constructor, so splashAd must be non-null when this wrapper
        // is created.
        setListeners();
    }

    private void setListeners() {
        splashAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.debug("ToSdk", "TTSplashAdWrap", "onIdle");
            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                Logger.debug("ToSdk", "TTSplashAdWrap", "onDownloadActive");
                if (!downloadStarted) {
                    downloadStarted = true;
                    reportEvent("9000000044");
                }
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {
                Logger.debug("ToSdk", "TTSplashAdWrap", "onDownloadFinished");
                // Finish and install events are reported on every callback, without the once-only
                // guard used for download start.
                reportEvent("9000000045");
            }

            @Override
            public void onInstalled(String s, String s1) {
                Logger.debug("ToSdk", "TTSplashAdWrap", "onInstalled");
                reportEvent("9000000046");
            }
        });

        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Logger.debug("ToSdk", TAG, "loadSplashAd onAdClicked", i);
                // The RenderListener may be null, and the tracking event below is reported either
                // way.
                if (listener != null) {
                    listener.onAdClick(buildAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.debug("ToSdk", TAG, "loadSplashAd onAdShow", i);
                if (listener != null) {
                    listener.onAdShow(buildAdInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onAdSkip() {
                Logger.debug("ToSdk", TAG, "loadSplashAd onAdSkip");
                if (listener != null) {
                    // Skip and natural timeout both report onAdClose, and neither one reports a
                    // tracking event.
                    listener.onAdClose(buildAdInfo());
                }
            }

            @Override
            public void onAdTimeOver() {
                Logger.debug("ToSdk", TAG, "loadSplashAd onAdTimeOver");
                if (listener != null) {
                    listener.onAdClose(buildAdInfo());
                }
            }
        });
    }

    private AdInfo buildAdInfo() {
        return AdInfoHelper.create(getPlatform(), getCodeId(), getAdSource());
    }

    @Override
    public boolean isReady() {
        return splashAd != null;
    }

    private void reportEvent(String rid) {
        // Each event carries the fixed ad type and style strings shown, plus this wrapper's scene,
        // code id, platform and source.
        AdDotHelper.reportAdEvent(new AdEvent.Builder()
                .setAdScene(getAdScene())
                .setEventId(rid)
                .setAdType("10")
                .setAdStyle("15")
                .setCodeId(getCodeId())
                .setPlatform(getPlatform())
                .setAdSource(getAdSource())
                .build());
    }

    @Override
    public void show(Activity activity, ViewGroup parentView) {
        AdErrorInfo adErrorInfo = null;
        View splashView = null;
        // Checks run in order. A missing ad gives -9992, then a null splash view or null container
        // gives -9994, and the first failure is sent to onAdError with nothing added.
        if (!isReady()) {
            adErrorInfo = new AdErrorInfo(1, String.valueOf(-9992), "ad not ready");
        } else {
            splashView = splashAd.getSplashView();
            if (splashView == null
                    || parentView == null) {
                adErrorInfo = new AdErrorInfo(1, String.valueOf(-9994), "ad view is null");
            }
        }

        if (adErrorInfo != null) {
            if (listener != null) {
                listener.onAdError(adErrorInfo, buildAdInfo());
            }
        } else {
            // The container is cleared first so the splash view becomes its only child.
            parentView.removeAllViews();
            parentView.addView(splashView);
        }
    }
}
