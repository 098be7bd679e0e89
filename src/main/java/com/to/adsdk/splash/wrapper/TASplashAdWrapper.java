/*
 * Wraps a TASplashAd so it can be loaded, checked and shown through the SplashAdWrapper API,
 * relaying results to an InterstitialAdCallback and reporting through TAAdLoader. The load
 * listener given at construction handles success and failure. It falls back to the next configured
 * ad via AdManager when the ad is not ready or loading fails. Show, click and dismiss handling is
 * attached only in show, just before the ad is displayed, so those events are wired only for ads
 * shown through this wrapper.
 */
package com.to.adsdk.splash.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.splash.TASplashAd;
import com.tasdk.api.splash.TASplashAdEventListener;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.gdt.TAAdLoader;
import com.to.base.common.Logger;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

import java.util.HashMap;
import java.util.Map;

public class TASplashAdWrapper extends SplashAdWrapper<TASplashAd> {

    private static final String TAG = "TASplashAdWrap";
    private TASplashAd ad;
    private InterstitialAdCallback listener;
    private ViewGroup container;

    /**
     * Takes an ad built elsewhere, with no callback and no load listener from this wrapper. show
     * still attaches its event listener, but forwards nothing.
     */
    public TASplashAdWrapper(AdConfig request, TASplashAd ad) {
        super(request);
        this.ad = ad;
    }

    public TASplashAdWrapper(final Activity activity, final AdConfig config, final ViewGroup container, final InterstitialAdCallback listener) {
        super(config);
        this.listener = listener;
        // Set when the wrapper is built, so the duration reported on load counts from
        // construction, not from loadAd.
        final long startMs = System.currentTimeMillis();
        ad = new TASplashAd(activity, getRequestId(), new TAAdLoadListener() {
            @Override
            public void i1(TAAdInfo taAdInfo) {
                Logger.info("ToSdk", TAG, "onAdLoaded");
                TAAdLoader.getInstance().reportDuration("10", request, System.currentTimeMillis() - startMs, taAdInfo);
                if (isValid()) {
                    if (TASplashAdWrapper.this.listener != null) {
                        TASplashAdWrapper.this.listener.onInterstitialLoaded(TASplashAdWrapper.this, buildAdInfo(null));
                    }
                } else {
                    // Loaded but not ready: fall back to the next configured ad if there is one
                    if (request.moveToNextAd()) {
                        AdManager.getInstance().showAdInContainer(activity, request, container, TASplashAdWrapper.this.listener);
                    } else if (TASplashAdWrapper.this.listener != null) {
                        TASplashAdWrapper.this.listener.onInterstitialError(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), buildAdInfo(null));
                    }
                }
            }

            @Override
            public void i1(TAAdError taAdError) {
                Logger.info("ToSdk", TAG, "onNoAdError", taAdError);
                TAAdLoader.getInstance().reportError("10", config, taAdError);
                if (config.moveToNextAd()) {
                    AdManager.getInstance().showAdInContainer(activity, config, container, TASplashAdWrapper.this.listener);
                } else if (TASplashAdWrapper.this.listener != null && taAdError != null) {
                    TASplashAdWrapper.this.listener.onInterstitialError(new AdErrorInfo(taAdError), buildAdInfo(null));
                }
            }
        });
    }

    private AdInfoReport buildAdInfo(TAAdInfo info) {
        return TAAdLoader.getInstance().buildAdInfo(request, info);
    }

    @Override
    public boolean isValid() {
        return ad.isAdReady();
    }

    /**
     * Only positive sizes go into the extras, under size_width and size_height. For example, width
     * 720 and height 1280 gives both entries, while height 0 drops size_height. The extras are set
     * before loadAd.
     */
    public void loadAd() {
        Map<String, Object> extra = new HashMap<>();
        if (request.getWidth() > 0) {
            extra.put("size_width", request.getWidth());
        }
        if (request.getHeight() > 0) {
            extra.put("size_height", request.getHeight());
        }
        ad.setExtra(extra);
        ad.loadAd();
        TAAdLoader.getInstance().reportEvent("9000000038", "10", request, null);
    }

    @Override
    public void show(final Activity activity, final ViewGroup container) {
        // With a null or finishing activity nothing happens and no callback fires.
        if (activity != null && !activity.isFinishing()) {
            if (isValid()) {
                this.container = container;
                // A new event listener is set on each show call, before ad.show, so it is in place
                // when the ad is displayed.
                ad.setAdEventListener(new TASplashAdEventListener() {
                    @Override
                    public void ll(TAAdInfo taAdInfo) {
                        AdInfoReport infoReport = buildAdInfo(taAdInfo);
                        Logger.info("ToSdk", TAG, "onAdShow");
                        if (listener != null) {
                            listener.onInterstitialShown(infoReport);
                        }
                        TAAdLoader.getInstance().reportEvent("9000000041", "10", request, taAdInfo);
                    }

                    @Override
                    public void lIllii(TAAdInfo taAdInfo) {
                        Logger.info("ToSdk", TAG, "onAdDismiss");
                        if (listener != null) {
                            listener.onInterstitialClosed(buildAdInfo(taAdInfo));
                        }
                    }

                    @Override
                    public void i1(TAAdInfo taAdInfo) {
                        Logger.info("ToSdk", TAG, "onAdClick");
                        if (listener != null) {
                            listener.onInterstitialClicked(buildAdInfo(taAdInfo));
                        }
                        TAAdLoader.getInstance().reportEvent("9000000042", "10", request, taAdInfo);
                    }
                });
                ad.show(activity, this.container);
            } else {
                if (listener != null) {
                    listener.onInterstitialError(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), buildAdInfo(null));
                }
            }
        }
    }

    @Override
    public TASplashAd getAd() {
        return ad;
    }
}
