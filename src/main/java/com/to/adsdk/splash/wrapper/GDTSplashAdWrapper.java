/*
 * Wraps a SplashAD so the SDK's splash ad fits the SplashAdWrapper API, relaying its callbacks to
 * an InterstitialAdCallback and reporting through GdtAdLoader. The four-argument constructor
 * creates the ad with a listener, and loadAd fetches it. The listener's callbacks then translate
 * results, and onNoAD falls back to the next configured ad through AdManager. show places the
 * fetched ad into a container.
 */
package com.to.adsdk.splash.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.gdt.GdtAdLoader;
import com.to.base.common.Logger;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.network.manager.NetworkManager;

public class GDTSplashAdWrapper extends SplashAdWrapper<SplashAD> {

    private static final String TAG = "GDTSplashAdWrap";
    private SplashAD ad;
    private InterstitialAdCallback listener;

    /**
     * Wraps an already built ad without a callback, so any not-ready error from show goes to no
     * one.
     */
    public GDTSplashAdWrapper(AdConfig request, SplashAD ad) {
        super(request);
        this.ad = ad;
    }

    public GDTSplashAdWrapper(final Activity activity, final AdConfig config, final ViewGroup container, final InterstitialAdCallback listener) {
        super(config);
        this.listener = listener;
        // Timing starts at construction, so the time reported in onADLoaded includes any wait
        // before loadAd.
        final long startMs = System.currentTimeMillis();
        ad = new SplashAD(activity, getRequestId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                Logger.debug("ToSdk", TAG, "onADDismissed");
                if (GDTSplashAdWrapper.this.listener != null) {
                    GDTSplashAdWrapper.this.listener.onInterstitialClosed(buildAdInfo());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.debug("ToSdk", TAG, "onNoAD", adError.getErrorCode(), adError.getErrorMsg());
                GdtAdLoader.getInstance().reportError("10", config, adError);
                // Falls back to the next configured ad in the same container. With none left, the
                // error is passed on with the platform's code and message.
                if (config.moveToNextAd()) {
                    AdManager.getInstance().showAdInContainer(activity, config, container, GDTSplashAdWrapper.this.listener);
                } else {
                    if (GDTSplashAdWrapper.this.listener != null && adError != null) {
                        GDTSplashAdWrapper.this.listener.onInterstitialError(new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), buildAdInfo());
                    }
                }
            }

            @Override
            public void onADPresent() {
                Logger.debug("ToSdk", TAG, "onADPresent");
                if (GDTSplashAdWrapper.this.listener != null) {
                    GDTSplashAdWrapper.this.listener.onInterstitialShown(buildAdInfo());
                }
                // The show code is reported after the callback, whether or not a callback is set.
                GdtAdLoader.getInstance().reportRequest("9000000041", "10", config);
            }

            @Override
            public void onADClicked() {
                Logger.debug("ToSdk", TAG, "onADClicked");
                if (GDTSplashAdWrapper.this.listener != null) {
                    GDTSplashAdWrapper.this.listener.onInterstitialClicked(buildAdInfo());
                }
                GdtAdLoader.getInstance().reportRequest("9000000042", "10", config);
            }

            @Override
            public void onADTick(long l) {
                Logger.debug("ToSdk", TAG, "onADTick", l);
            }

            @Override
            public void onADExposure() {
                Logger.debug("ToSdk", TAG, "onADExposure");
            }

            @Override
            public void onADLoaded(long l) {
                Logger.debug("ToSdk", TAG, "onADLoaded", l);
                // Spec loading runs before the loaded callback, and the elapsed time is reported
                // last.
                NetworkManager.getInstance().loadAdWithSpec(getSlotId(), buildAdInfo(), GDTSplashAdWrapper.this);
                if (GDTSplashAdWrapper.this.listener != null) {
                    GDTSplashAdWrapper.this.listener.onInterstitialLoaded(GDTSplashAdWrapper.this, buildAdInfo());
                }
                GdtAdLoader.getInstance().reportTime("10", config, System.currentTimeMillis() - startMs);
            }
        });
    }

    private AdInfoReport buildAdInfo() {
        return GdtAdLoader.getInstance().buildStatInfo(request);
    }

    @Override
    public boolean isValid() {
        return ad != null;
    }

    public void loadAd() {
        // onInterstitialReady fires right after fetchAdOnly returns, before any load result
        // arrives, so it marks a started fetch rather than a loaded ad.
        Logger.info("ToSdk", TAG, "开始加载 开屏广告", getAdUnitId(), getRequestId());
        ad.fetchAdOnly();
        if (listener != null) {
            listener.onInterstitialReady(buildAdInfo());
        }
        GdtAdLoader.getInstance().reportRequest("9000000038", "10", request);
    }

    @Override
    public SplashAD getAd() {
        return ad;
    }

    @Override
    public void show(final Activity activity, final ViewGroup container) {
        if (activity != null && !activity.isFinishing()) {
            if (isValid()) {
                ad.showAd(container);
            } else {
                if (listener != null) {
                    listener.onInterstitialError(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), buildAdInfo());
                }
            }
        }
    }
}
