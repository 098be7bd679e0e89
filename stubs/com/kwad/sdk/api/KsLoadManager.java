/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no Maven registry serves: loads each ad kind.
 * Results arrive later on the main thread: the ads, or an error when the SDK was not initialised
 * or the scene has no placement id.
 */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStubViews;

/**
 * Builds the ads on the device and posts them back, where the real SDK requests them from
 * Kuaishou's ad servers, and onRequestResult gets a fixed 1 rather than the number of ads
 * returned.
 */
public class KsLoadManager {
    private static final String NETWORK = "Kuaishou ";

    KsLoadManager() {
    }

    /** Posts onLoaded, or onError with the reason no ad can be served. */
    private static void load(final KsScene scene, final Runnable onLoaded, final ErrorCallback onError) {
        AdStubViews.post(() -> {
            if (!KsAdSDK.isInited()) {
                onError.onError(AdStubViews.ERROR_CODE, "KsAdSDK is not initialised");
            } else if (scene.posId <= 0) {
                onError.onError(AdStubViews.ERROR_CODE, AdStubViews.ERROR_MSG);
            } else {
                onLoaded.run();
            }
        });
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        load(scene, () -> {
            List<KsDrawAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsDrawAd(NETWORK + scene.posId));
            }
            listener.onDrawAdLoad(ads);
        }, listener::onError);
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        load(scene, () -> {
            listener.onRequestResult(1);
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            ads.add(new KsFullScreenVideoAd(NETWORK + scene.posId));
            listener.onFullScreenVideoAdLoad(ads);
        }, listener::onError);
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        load(scene, () -> {
            listener.onRequestResult(1);
            List<KsRewardVideoAd> ads = new ArrayList<>();
            ads.add(new KsRewardVideoAd(NETWORK + scene.posId));
            listener.onRewardVideoAdLoad(ads);
        }, listener::onError);
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        load(scene, () -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(NETWORK + scene.posId));
        }, listener::onError);
    }

    private interface ErrorCallback {
        void onError(int code, String msg);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
