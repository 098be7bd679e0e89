/*
 * Wraps an already loaded TTSplashAd so its splash view can be placed into a container through the
 * SplashAdWrapper API. The three-argument constructor registers two listeners: a download listener
 * and an interaction listener. These forward clicks, shows, skips and timeouts to an
 * InterstitialAdCallback and report events through AdReporter. The two-argument constructor
 * registers neither. show takes the ad's splash view and adds it to the container, or reports an
 * error, and every report goes through reportEvent.
 */
package com.to.adsdk.splash.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdReporter;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.gdt.TtAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.ChannelInfo;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public class TTSplashAdWrapper extends SplashAdWrapper<TTSplashAd> {

    public static final String TAG = "TTSplashAdWrap";
    private TTSplashAd ad;
    /**
     * Set on the first onDownloadActive and never cleared, so the download start code is reported
     * at most once per wrapper.
     */
    private boolean downloadActive;
    private InterstitialAdCallback listener;

    public TTSplashAdWrapper(AdConfig request, TTSplashAd ad) {
        super(request);
        this.ad = ad;
    }

    public TTSplashAdWrapper(AdConfig request, TTSplashAd ad, InterstitialAdCallback listener) {
        super(request);
        this.ad = ad;
        this.listener = listener;
        // Requires a non-null ad, since registration calls methods on it immediately.
        registerDownloadListener();
    }

    private void registerDownloadListener() {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.info("ToSdk", TAG, "onIdle");
            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                Logger.info("ToSdk", TAG, "onDownloadActive");
                // Download start is reported only once
                if (!downloadActive) {
                    downloadActive = true;
                    reportEvent("9000000044");
                }
            }

            // Paused and failed downloads are ignored and do not reset downloadActive, so a
            // resumed download is not reported again.
            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {
                Logger.info("ToSdk", TAG, "onDownloadFinished");
                // Unlike download start, finish and install report on every callback.
                reportEvent("9000000045");
            }

            @Override
            public void onInstalled(String s, String s1) {
                Logger.info("ToSdk", TAG, "onInstalled");
                reportEvent("9000000046");
            }
        });
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.info("ToSdk", TAG, "loadSplashAd onAdClicked", type);
                if (listener != null) {
                    listener.onInterstitialClicked(buildAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.info("ToSdk", TAG, "loadSplashAd onAdShow", type);
                if (listener != null) {
                    listener.onInterstitialShown(buildAdInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onAdSkip() {
                Logger.info("ToSdk", TAG, "loadSplashAd onAdSkip");
                // Skip and time-over both end the ad and map to the same onInterstitialClosed
                // callback, with no event report.
                if (listener != null) {
                    listener.onInterstitialClosed(buildAdInfo());
                }
            }

            @Override
            public void onAdTimeOver() {
                Logger.info("ToSdk", TAG, "loadSplashAd onAdTimeOver");
                if (listener != null) {
                    listener.onInterstitialClosed(buildAdInfo());
                }
            }
        });
    }

    private AdInfoReport buildAdInfo() {
        return TtAdLoader.buildAdInfo(request);
    }

    @Override
    public boolean isValid() {
        // True whenever an ad object was given, whatever its state.
        return ad != null;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        View view = null;
        AdErrorInfo error = null;
        // Checks run in order. A missing ad gives -9992 before getSplashView is called, and a null
        // view or null container gives -9994. No activity check is made here.
        if (!isValid()) {
            error = new AdErrorInfo(1, String.valueOf(-9992), "ad not ready");
        } else {
            view = ad.getSplashView();
            if (view == null || container == null) {
                error = new AdErrorInfo(1, String.valueOf(-9994), "ad view is null");
            }
        }
        if (error != null) {
            if (listener != null) {
                listener.onInterstitialError(error, buildAdInfo());
            }
        } else {
            // Existing children are removed first so the container holds only the splash view.
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public TTSplashAd getAd() {
        return ad;
    }

    private void reportEvent(String code) {
        // Copies the wrapper's getters into fixed ChannelInfo fields. For example, getSourceId
        // goes to setChannel, the given code to setSubChannel, getRequestId to setAdChannel and
        // getSlotId to setAppId, alongside the constants 10 and 15.
        ChannelInfo stat = new ChannelInfo.Builder()
                .setChannel(getSourceId())
                .setSubChannel(code)
                .setSdkName("10")
                .setAppKey("15")
                .setAdChannel(getRequestId())
                .setAppId(getSlotId())
                .setAdMedia(getAdUnitId())
                .setAdSource(getVersion())
                .setRegion(getChannel())
                .build();
        AdReporter.report(stat);
    }
}
