/*
 * Loads and shows a KsAdSDK splash ad for the SDK's splash flow. One constructor wraps an ad that
 * is already loaded. The other keeps an activity, position id and callback, so loadAd can request
 * an ad, report timing and errors through KsAdLoader, and on failure fall back to the request's
 * next ad through AdManager. show checks the ad and gets its fragment with an interaction
 * listener. That listener reports clicks and shows and passes show, close and error to the
 * callback, and show places the fragment in the given container.
 */
package com.to.adsdk.splash.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.gdt.KsAdLoader;
import com.to.base.common.Logger;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public class KsExpressAdShower extends SplashAdWrapper<KsSplashScreenAd> {
    private final static String logTag = "KSSplashAdWrap";
    private KsSplashScreenAd splashAd;
    private Activity activity;
    private InterstitialAdCallback listener;
    /**
     * Set only by the loading constructor. The wrapping constructor leaves posId 0 and activity
     * and listener null, so its show callbacks are skipped.
     */
    private long posId;
    /**
     * Makes onAdShowStart report and notify once per wrapper, even if it is called again.
     */
    private boolean shown;

    public KsExpressAdShower(AdConfig adConfig, KsSplashScreenAd splashAd) {
        super(adConfig);
        this.splashAd = splashAd;
    }

    @Override
    public boolean isValid() {
        return splashAd != null && splashAd.isAdEnable();
    }

    public KsExpressAdShower(Activity activity, AdConfig adConfig, long posId, InterstitialAdCallback listener) {
        super(adConfig);
        this.activity = activity;
        this.listener = listener;
        this.posId = posId;
    }

    @Override
    public KsSplashScreenAd getAd() {
        return splashAd;
    }

    public void loadAd(final ViewGroup adContainer) {
        KsScene scene = new KsScene.Builder(posId).build();
        // Without a load manager nothing is requested, and no load or error callback follows.
        if (KsAdSDK.getLoadManager() != null) {
            // Start time for the load-duration report. For example, a request at 10,000 ms that
            // loads at 10,450 ms reports 450.
            final long requestTime = System.currentTimeMillis();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Logger.error("ToSdk", logTag, "loadSplashAd onError", code, msg, getRequestId());
                    KsAdLoader.getInstance().reportError("10", request, code);
                    // When the request has another ad to try, the same activity, container and
                    // callback go to AdManager and no error reaches the callback. Only the last
                    // failure does, with code 3 and the SDK's code as text.
                    if (request.moveToNextAd()) {
                        AdManager.getInstance().showAdInContainer(activity, request, adContainer, listener);
                        return;
                    }
                    if (listener != null) {
                        listener.onInterstitialError(new AdErrorInfo(3, String.valueOf(code), msg), getAdInfo());
                    }
                }

                @Override
                public void onRequestResult(int i) {
                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                    Logger.info("ToSdk", logTag, "loadSplashAd onSplashScreenAdLoad");
                    KsAdLoader.getInstance().reportDuration("10", request, System.currentTimeMillis() - requestTime);
                    // Replaces any ad set earlier, so isValid and show use the newly loaded one;
                    // the callback receives this wrapper itself.
                    splashAd = ksSplashScreenAd;
                    if (listener != null) {
                        listener.onInterstitialLoaded(KsExpressAdShower.this, getAdInfo());
                    }
                }
            });
            KsAdLoader.getInstance().reportEvent("9000000038", "10", request);
        } else {
            Logger.error("ToSdk", logTag, "KsAdSDK.getLoadManager() is null");
        }
        // Fires as soon as loadAd has issued the request, or skipped it for lack of a load
        // manager, without waiting for any load result.
        if (listener != null) {
            listener.onInterstitialReady(getAdInfo());
        }
        Logger.info("ToSdk", logTag, "开始加载 开屏广告", posId);
    }

    @Override
    public void show(Activity activity, ViewGroup adContainer) {
        // An absent or disabled ad reports code 1 with "-9992" and shows nothing.
        if (!isValid()) {
            if (listener != null) {
                listener.onInterstitialError(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), getAdInfo());
            }
            return;
        }
        Fragment fragment = splashAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.info("ToSdk", "广告点击");
                Logger.info("ToSdk", logTag, "loadSplashAd onAdClicked");
                KsAdLoader.getInstance().reportEvent("9000000042", "10", request);
            }

            @Override
            public void onAdShowError(int i, String s) {
                Logger.info("ToSdk", logTag, "loadSplashAd onAdShowError", i, s);
                if (listener != null) {
                    listener.onInterstitialError(new AdErrorInfo(3, String.valueOf(i), s), getAdInfo());
                }
            }

            // Both the natural end here and a skip below report onInterstitialClosed.
            @Override
            public void onAdShowEnd() {
                Logger.info("ToSdk", logTag, "loadSplashAd onAdShowEnd");
                if (listener != null) {
                    listener.onInterstitialClosed(getAdInfo());
                }
            }

            @Override
            public void onAdShowStart() {
                if (shown) {
                    return;
                }
                shown = true;
                Logger.info("ToSdk", logTag, "loadSplashAd onAdShowStart");
                KsAdLoader.getInstance().reportEvent("9000000041", "10", request);
                if (listener != null) {
                    listener.onInterstitialShown(getAdInfo());
                }
            }

            @Override
            public void onSkippedAd() {
                Logger.info("ToSdk", logTag, "loadSplashAd onSkippedAd");
                if (listener != null) {
                    listener.onInterstitialClosed(getAdInfo());
                }
            }
        });
        // The fragment replaces whatever sits under the container's id. commitAllowingStateLoss
        // lets the commit go ahead even after the activity has saved its state. For any other
        // activity type, only an error is logged and the callback is not told.
        if (activity instanceof FragmentActivity) {
            Logger.info("ToSdk", logTag, "loadSplashAd replace fragment");
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .beginTransaction()
                    .replace(adContainer.getId(), fragment)
                    .commitAllowingStateLoss();
        } else {
            Logger.error("ToSdk", logTag, "loadSplashAd activity is not extend FragmentActivity");
        }
    }

    /**
     * Built fresh from the request through KsAdLoader on every call.
     */
    private AdInfoReport getAdInfo() {
        return KsAdLoader.getInstance().buildAdInfo(request);
    }
}
