/*
 * Loads AnyThink rewarded videos. It creates an ATRewardVideoAd for the configured placement,
 * wraps it, binds a listener, attaches the user id and trace data as local extras, then starts the
 * load and reports the request. Load results go to the AdLoadListener when one is given. Playback,
 * click, close and reward events go to the wrapper. A cached wrapper is rebound with a null
 * listener, which the load callbacks check for, and platform loads use AdManager.preloadAd.
 */
package com.to.adsdk.network.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.ad.reward.ATRewardWrapper;
import com.to.adsdk.ad.reward.BaseRewardWrapper;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.base.network2.UserApi;

import java.util.HashMap;
import java.util.Map;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * Loads AnyThink rewarded video ads.
 */
public class RewardVideoAdLoader extends ATBaseAdLoader<ATRewardWrapper> {
    private static final String TAG = "ToATRewardVideoAdLoader";

    public RewardVideoAdLoader(Context context, AdConfig config,
                               AdLoadListener<ATRewardWrapper> listener) {
        super(context, config, listener);
    }

    @Override
    protected void handleCachedAd(ATRewardWrapper adObject) {
        Logger.info("ToSdk", TAG, "onAdLoadedFromCache", getPlacementName());
        // Rebinds wrapper events for a cached ad; the null listener means load callbacks are
        // skipped for it.
        bindRewardListener(adObject, null);
    }

    @Override
    protected void loadFromSdk(@NonNull AdLoadListener listener) {
        // As in the interstitial loader, the placement id comes from getPreferredAdTitle.
        String placementId = config.getPreferredAdTitle();
        final ATRewardVideoAd reward = new ATRewardVideoAd(context, placementId);
        ATRewardWrapper wrapper = new ATRewardWrapper(reward, config);
        // The listener is bound before the extras are set and before load() is called, so load
        // callbacks have a receiver.
        bindRewardListener(wrapper, listener);

        // user data handed to the ad request
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("user_id", UserApi.getUserId());
        // The trace JSON is built from this loader's getSdkKey and is set before load() is called.
        localExtra.put("user_custom_data", BaseRewardWrapper.buildTraceJson(getSdkKey()));
        reward.setLocalExtra(localExtra);

        reward.load();
        listener.onAdRequest(buildDefaultAdInfo());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        AdManager.getInstance().preloadAd(context, config, listener);
    }

    /**
     * Returns without binding when the wrapper or its ATRewardVideoAd is null.
     */
    private void bindRewardListener(final ATRewardWrapper ato, final AdLoadListener listener) {
        if (ato == null) {
            return;
        }
        final ATRewardVideoAd rewardVideoAd = ato.getAd();
        if (rewardVideoAd == null) {
            return;
        }
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                Logger.info("ToSdk", TAG, "onRewardedVideoAdLoaded from network",
                        getPlacementName());
                if (isPreload()) {
                    // In preload mode the listener is cleared after loading, so playback and
                    // reward events need the rebind that handleCachedAd performs.
                    rewardVideoAd.setAdListener(null);
                }
                if (listener != null) {
                    // Only reported when a listener exists, using the report from checkAdStatus's
                    // top ad info; failures use the default report.
                    listener.onAdLoaded(ato, buildAdInfo(rewardVideoAd.checkAdStatus()
                            .getATTopAdInfo()), false);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Logger.info("ToSdk", TAG, "onRewardedVideoAdFailed",
                        getPlacementName(), adError.printStackTrace());
                AdErrorInfo errorInfo = new AdErrorInfo(adError);
                AdInfoReport adInfo = buildDefaultAdInfo();
                if (listener != null) {
                    listener.onAdError(errorInfo, adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Logger.info("ToSdk", TAG, "onRewardedVideoAdPlayStart",
                        getPlacementName());
                // Playback start is what the wrapper records as the ad being shown.
                ato.notifyShown(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Logger.info("ToSdk", TAG, "onRewardedVideoAdPlayEnd",
                        getPlacementName());
                ato.notifyVideoEnded(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Logger.info("ToSdk", TAG, "onRewardedVideoAdPlayFailed",
                        getPlacementName(), adError.printStackTrace());
                // Play failures pass both the error and the ad info to the wrapper, unlike load
                // failures, which have no ad info.
                ato.notifyShowFailed(adError, atAdInfo);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Logger.info("ToSdk", TAG, "onRewardedVideoAdClosed",
                        getPlacementName());
                ato.notifyClosed(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Logger.info("ToSdk", TAG, "onRewardedVideoAdPlayClicked",
                        getPlacementName());
                ato.notifyClicked(atAdInfo);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Logger.info("ToSdk", TAG, "onReward",
                        getPlacementName());
                // The reward callback is forwarded as notifyRewardVerified on the wrapper.
                ato.notifyRewardVerified(atAdInfo);
            }
        });
    }
}
