/*
 * Wraps an ATSplashAd so the SDK's splash ad can be loaded, checked and shown through the
 * SplashAdWrapper API, with its callbacks relayed to an InterstitialAdCallback. The constructor
 * builds the ad and its listener, and loadAd starts the request. The listener then handles the
 * result: it reports the ad as loaded, falls back to the next configured ad through AdManager, or
 * reports an error. show displays the ad only when it is ready, and the show, click and dismiss
 * callbacks forward to the same callback and report through ATAdLoader.
 */
package com.to.adsdk.splash.wrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.gdt.ATAdLoader;
import com.to.base.common.Logger;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.network.manager.NetworkManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ATSplashAdWrapper extends SplashAdWrapper<ATSplashAd> {

    private static final String TAG = "ATSplashAdWrap";
    private ATSplashAd ad;
    /**
     * Receives every forwarded event. Each use checks it for null, so a null callback silences
     * notifications while the ATAdLoader reports still run.
     */
    private InterstitialAdCallback listener;
    private ViewGroup container;

    public ATSplashAdWrapper(final Activity activity, final AdConfig config, final ViewGroup container, final InterstitialAdCallback listener) {
        super(config);
        // Optional fetch timeout from the JSON ad config
        JSONObject obj = null;
        String curId = config.getCurrentAdId();
        // The current ad id is parsed as a JSON object. An empty id skips parsing, and a string
        // that is not valid JSON only prints the stack trace, which leaves obj null.
        if (!TextUtils.isEmpty(curId)) {
            try {
                obj = new JSONObject(curId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Stays 0 when there is no object or no fetchAdTimeout key. For example,
        // {"fetchAdTimeout":3000} gives 3000, while a plain id string gives 0.
        int fetchAdTimeout = 0;
        if (obj != null) {
            fetchAdTimeout = obj.optInt("fetchAdTimeout");
        }
        Logger.info("ToSdk", TAG, "fetchAdTimeout", fetchAdTimeout);
        this.listener = listener;
        // Captured at construction, not in loadAd, so the reported load duration includes any
        // delay before loadAd is called. For example, built at 1000 ms and loaded at 1800 ms
        // reports 800.
        final long startMs = System.currentTimeMillis();
        ad = new ATSplashAd(activity, getRequestId(), null, new ATSplashAdListener() {
            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
                Logger.info("ToSdk", TAG, "onAdDismiss");

                if (ATSplashAdWrapper.this.listener != null) {
                    ATSplashAdWrapper.this.listener.onInterstitialClosed(buildAdInfo(atAdInfo));
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.info("ToSdk", TAG, "onAdLoaded");
                // Spec loading and the duration report run before the readiness check, so they
                // happen even for a load that is then treated as not ready.
                NetworkManager.getInstance().loadAdWithSpec(getSlotId(), buildAdInfo(ad.checkAdStatus().getATTopAdInfo()), ATSplashAdWrapper.this);
                ATAdLoader.getInstance().reportDuration("10", request, System.currentTimeMillis() - startMs, ad.checkAdStatus().getATTopAdInfo());
                // A loaded but not ready ad falls through: moveToNextAd advances the request, and
                // AdManager shows the next ad in the same container with the same callback. Error
                // -9992 reaches the caller only when no ad is left.
                if (isValid()) {
                    if (ATSplashAdWrapper.this.listener != null) {
                        ATSplashAdWrapper.this.listener.onInterstitialLoaded(ATSplashAdWrapper.this, buildAdInfo(null));
                    }
                } else {
                    if (request.moveToNextAd()) {
                        AdManager.getInstance().showAdInContainer(activity, request, container, ATSplashAdWrapper.this.listener);
                    } else if (ATSplashAdWrapper.this.listener != null) {
                        ATSplashAdWrapper.this.listener.onInterstitialError(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), buildAdInfo(null));
                    }
                }
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                Logger.info("ToSdk", TAG, "onAdClick");
                if (ATSplashAdWrapper.this.listener != null) {
                    ATSplashAdWrapper.this.listener.onInterstitialClicked(buildAdInfo(atAdInfo));
                }
                // The click code is reported after the callback, whether or not a callback is set.
                ATAdLoader.getInstance().reportEvent("9000000042", "10", config, atAdInfo);
            }

            @Override
            public void onAdShow(ATAdInfo atSplashAdInfo) {
                AdInfoReport infoReport = buildAdInfo(atSplashAdInfo);
                Logger.info("ToSdk", TAG, "onAdShow");
                if (ATSplashAdWrapper.this.listener != null) {
                    ATSplashAdWrapper.this.listener.onInterstitialShown(infoReport);
                }
                ATAdLoader.getInstance().reportEvent("9000000041", "10", config, atSplashAdInfo);
            }

            @Override
            public void onNoAdError(AdError adError) {
                Logger.info("ToSdk", TAG, "onNoAdError", adError);
                // The failure is reported before any fallback, so it is recorded even when the
                // next ad is tried.
                ATAdLoader.getInstance().reportError("10", config, adError);
                if (config.moveToNextAd()) {
                    AdManager.getInstance().showAdInContainer(activity, config, container, ATSplashAdWrapper.this.listener);
                } else if (ATSplashAdWrapper.this.listener != null && adError != null) {
                    ATSplashAdWrapper.this.listener.onInterstitialError(new AdErrorInfo(adError), buildAdInfo(null));
                }
            }
        }, fetchAdTimeout);
    }

    private AdInfoReport buildAdInfo(ATAdInfo info) {
        return ATAdLoader.getInstance().buildAdInfo(request, info);
    }

    /**
     * Gives the same result as buildAdInfo(null), for use where there is no ad info.
     */
    private AdInfoReport buildDefaultInfo() {
        return ATAdLoader.getInstance().buildAdInfo(request, null);
    }

    @Override
    public boolean isValid() {
        return ad.isAdReady();
    }

    /**
     * Width and height go into the local extras only when positive. For example, width 1080 and
     * height 0 gives just key_width=1080. The extras are set before loadAd, and the request code
     * is reported after it.
     */
    public void loadAd() {
        Map<String, Object> localExtra = new HashMap<>();
        if (request.getWidth() > 0) {
            localExtra.put("key_width", request.getWidth());
        }
        if (request.getHeight() > 0) {
            localExtra.put("key_height", request.getHeight());
        }
        ad.setLocalExtra(localExtra);
        ad.loadAd();
        ATAdLoader.getInstance().reportEvent("9000000038", "10", request, null);
    }

    @Override
    public void show(final Activity activity, final ViewGroup container) {
        if (activity != null && !activity.isFinishing()) {
            if (isValid()) {
                this.container = container;
                ad.show(activity, container);
            } else {
                if (listener != null) {
                    listener.onInterstitialError(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), buildDefaultInfo());
                }
            }
        }
    }

    @Override
    public ATSplashAd getAd() {
        return ad;
    }
}
