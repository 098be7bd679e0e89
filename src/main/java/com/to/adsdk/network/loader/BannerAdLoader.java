/*
 * Loads AnyThink banners. Each SDK load creates a fresh ATBannerView and ATBannerWrapper, sizes
 * the view and tags it with the placement, attaches a listener, starts the load and reports the
 * request. The listener sends load success and failure to the AdLoadListener, and sends show,
 * click, close and auto-refresh events to the wrapper. A cached wrapper gets the same listener
 * with a null AdLoadListener, so only wrapper events are delivered for it. Platform loads go
 * through AdManager.showAd instead.
 */
package com.to.adsdk.network.loader;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.ad.banner.ATBannerWrapper;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.Logger;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public class BannerAdLoader extends ATBaseAdLoader<ATBannerWrapper> {
    private static final String TAG = "ToATBannerAdLoader";
    /**
     * Both fields are replaced on every loadFromSdk call and hold the view of the latest
     * request.
     */
    private ATBannerWrapper bannerAdWrapper;
    private ATBannerView bannerView;

    public BannerAdLoader(Context context, AdConfig config,
                          AdLoadListener<ATBannerWrapper> listener) {
        super(context, config, listener);
    }

    @Override
    protected void handleCachedAd(ATBannerWrapper adObject) {
        Logger.info("ToSdk", TAG, "onAdLoadedFromCache", getPlacementName());
        // Re-attaches event forwarding for a cached wrapper, which is needed when a preload has
        // already cleared its listener.
        setBannerListener(adObject, null);
    }

    @Override
    protected void loadFromSdk(AdLoadListener listener) {
        // The view is built first because both the wrapper and the listener take it from here.
        this.bannerView = new ATBannerView(context);
        bannerAdWrapper = new ATBannerWrapper(context, bannerView, config);
        configureBannerView(bannerView);
        // The listener is attached before loadAd, so the load callbacks have a receiver when they
        // fire.
        setBannerListener(bannerAdWrapper, listener);
        bannerView.loadAd();
        if (listener != null) {
            // The request is reported right after the load starts, with the default report because
            // no ATAdInfo exists yet.
            listener.onAdRequest(buildDefaultAdInfo());
        }
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        AdManager.getInstance().showAd(context, config, listener);
    }

    private void configureBannerView(ATBannerView atBannerView) {
        // A height of 0 or less falls back to WRAP_CONTENT, while the width still comes from
        // getWidth.
        int height = config.getHeight();
        if (height <= 0) {
            // For example, a configured height of -1 becomes WRAP_CONTENT, while a height of 250
            // is used as given.
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        atBannerView.setLayoutParams(new ViewGroup.LayoutParams(
                config.getWidth(), height));
        atBannerView.setPlacementId(getPlacementName());
    }

    /**
     * Returns without doing anything for a null wrapper. The listener is bound to the wrapper's
     * own view rather than the bannerView field, so a cached wrapper keeps listening on its
     * original view.
     */
    private void setBannerListener(final ATBannerWrapper atb, final AdLoadListener listener) {
        if (atb == null) {
            return;
        }
        final ATBannerView bannerAdView = atb.getView();

        bannerAdView.setBannerAdListener(new ATBannerListener() {
                    @Override
                    public void onBannerLoaded() {
                        Logger.info("ToSdk", TAG, "onBannerLoaded",
                                getPlacementName());
                        // The loaded report is built from the top ad info that checkAdStatus
                        // returns at load time.
                        AdInfoReport adInfo = buildAdInfo(
                                bannerAdView.checkAdStatus().getATTopAdInfo());
                        if (isPreload()) {
                            // In preload mode the listener is dropped after the first load, so
                            // this view sends no further events until handleCachedAd binds a new
                            // listener.
                            bannerAdView.setBannerAdListener(null);
                        }
                        if (listener != null) {
                            listener.onAdLoaded(atb, adInfo, false);
                        }
                    }

                    @Override
                    public void onBannerFailed(AdError adError) {
                        Logger.info("ToSdk", TAG, "onBannerFailed",
                                getPlacementName(), adError.printStackTrace());
                        if (listener != null) {
                            // Failures carry the default report, since no ad info is available for
                            // a failed load.
                            listener.onAdError(new AdErrorInfo(adError), buildDefaultAdInfo());
                        }
                    }

                    @Override
                    public void onBannerClicked(ATAdInfo atAdInfo) {
                        Logger.info("ToSdk", TAG, "onBannerClicked",
                                getPlacementName());

                        AdInfoReport adInfo = buildAdInfo(atAdInfo);
                        atb.notifyClicked(adInfo, atAdInfo);
                    }

                    @Override
                    public void onBannerShow(ATAdInfo atAdInfo) {
                        Logger.info("ToSdk", TAG, "onBannerShow",
                                getPlacementName());
                        AdInfoReport adInfo = buildAdInfo(atAdInfo);
                        atb.notifyShown(adInfo, atAdInfo);
                    }

                    @Override
                    public void onBannerClose(ATAdInfo atAdInfo) {
                        Logger.info("ToSdk", TAG, "onBannerClose",
                                getPlacementName());
                        AdInfoReport adInfo = buildAdInfo(atAdInfo);
                        atb.notifyClosed(adInfo, atAdInfo);
                    }

                    @Override
                    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                        Logger.info("ToSdk", TAG, "onBannerAutoRefreshed",
                                getPlacementName(), bannerAdView.getWidth(),
                                bannerAdView.getHeight()
                        );
                        AdInfoReport adInfo = buildAdInfo(atAdInfo);
                        // An auto-refresh is treated as a new load on the wrapper only; the
                        // AdLoadListener is not told.
                        atb.notifyLoaded(adInfo, atAdInfo);
                    }

                    @Override
                    public void onBannerAutoRefreshFail(AdError adError) {
                        Logger.info("ToSdk", TAG, "onBannerAutoRefreshFail",
                                getPlacementName(), adError.printStackTrace());
                        // Refresh failures likewise go only to the wrapper, with the default
                        // report.
                        atb.notifyLoadFailed(adError, buildDefaultAdInfo());
                    }
                }
        );
    }
}
