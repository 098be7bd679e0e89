/*
 * Loads AnyThink interstitials. It creates an ATInterstitial for the configured placement, wraps
 * it in AtInterstitial, attaches a listener, starts the load and reports the request. Load success
 * and failure go to the AdLoadListener. Click, show, close, video and video-error events go to the
 * wrapper's handle methods. A cached wrapper is rebound with a null listener, and platform loads
 * use AdManager.requestAd.
 */
package com.to.adsdk.network.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.interstitial.AtInterstitial;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.Logger;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public class InterstitialAdLoader extends ATBaseAdLoader<AtInterstitial> {
    private static final String TAG = "ToATInterstitialAdLoader";

    public InterstitialAdLoader(Context context, AdConfig config,
                                AdLoadListener<AtInterstitial> listener) {
        super(context, config, listener);
    }

    @Override
    protected void handleCachedAd(AtInterstitial adObject) {
        Logger.info("ToSdk", TAG, "onAdLoadedFromCache", getPlacementName());
        // Restores wrapper event forwarding for a cached interstitial whose listener may have been
        // cleared after a preload.
        setInterstitialListener(adObject, null);
    }

    @Override
    protected void loadFromSdk(@NonNull AdLoadListener listener) {
        // The placement id comes from getPreferredAdTitle, not from getPlacementName, which the
        // banner and native loaders use.
        String placementId = config.getPreferredAdTitle();
        final ATInterstitial it = new ATInterstitial(context, placementId);
        AtInterstitial wrapper = new AtInterstitial(it, config);
        // The listener is set before load() so the load callbacks reach it.
        setInterstitialListener(wrapper, listener);
        it.load();
        // Reported right after the load starts, using the default report because no ad info exists
        // yet.
        listener.onAdRequest(buildDefaultAdInfo());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        AdManager.getInstance().requestAd(context, config, listener);
    }

    /**
     * Logs, then returns without attaching anything when the wrapper or its ATInterstitial is
     * null.
     */
    private void setInterstitialListener(final AtInterstitial ato, @NonNull final AdLoadListener listener) {
        Logger.info("ToSdk", TAG, "setInterstitialAdListener", getPlacementName());
        if (ato == null) {
            return;
        }
        final ATInterstitial it = ato.getInterstitial();
        Logger.info("ToSdk", TAG, "setInterstitialAdListener", "atInterstitial", it);
        if (it == null) {
            return;
        }

        Logger.info("ToSdk", TAG, "setAdListener");
        it.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Logger.info("ToSdk", TAG, "onInterstitialAdLoaded from network",
                        getPlacementName());
                if (isPreload()) {
                    // In preload mode the listener is removed once the ad loads, so show and close
                    // events only arrive after handleCachedAd binds a new one.
                    it.setAdListener(null);
                }
                // The success report is built from the top ad info from checkAdStatus; the failure
                // path below uses the default report instead.
                listener.onAdLoaded(ato, buildAdInfo(it.checkAdStatus().getATTopAdInfo()), false);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Logger.info("ToSdk", TAG, "onInterstitialAdLoadFail",
                        getPlacementName(), adError.printStackTrace());
                AdErrorInfo errorInfo = new AdErrorInfo(adError);
                AdInfoReport adInfo = buildDefaultAdInfo();
                listener.onAdError(errorInfo, adInfo);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                if (ato != null) {
                    ato.handleClick(atAdInfo);
                }
                Logger.info("ToSdk", TAG, "onInterstitialAdClicked",
                        getPlacementName());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                if (ato != null) {
                    ato.handleShow(atAdInfo);
                }
                Logger.info("ToSdk", TAG, "onInterstitialAdShow",
                        getPlacementName());
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                if (ato != null) {
                    ato.handleClose(atAdInfo);
                }
                Logger.info("ToSdk", TAG, "onInterstitialAdClose",
                        getPlacementName());
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                if (ato != null) {
                    // Video start and end map to handleVideoStart and handleVideoComplete on the
                    // wrapper.
                    ato.handleVideoStart(atAdInfo);
                }
                Logger.info("ToSdk", TAG, "onInterstitialAdVideoStart",
                        getPlacementName());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                if (ato != null) {
                    ato.handleVideoComplete(atAdInfo);
                }
                Logger.info("ToSdk", TAG, "onInterstitialAdVideoEnd",
                        getPlacementName());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                if (ato != null) {
                    // Playback errors go only to the wrapper; the AdLoadListener is not told.
                    ato.handleError(adError);
                }
                Logger.info("ToSdk", TAG, "onInterstitialAdVideoError",
                        getPlacementName());
            }
        });
    }
}
