/*
 * Loads reward video ads through the mediation RewardVideoAd API, either fresh from the network or
 * by rebinding a wrapper passed to loadFromCache. Both paths go through bindRewardListener. It
 * installs one listener that sends load results to the AdLoadListener and sends playback, reward,
 * click and close events to the AtRewardVideoAdWrap. In loadAd the listener is bound before load()
 * is called, and the request is reported afterwards. The ad is created from the scene in
 * AdContext, and the code id is used only in logging.
 */
package com.to.adsdk.loader.at;

import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdContext;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.listener.AdLoadListener;
import com.to.adsdk.render.activity.AtRewardVideoAdWrap;
import com.to.base.common.Logger;

import sdk.adconfig.AdErrorInfo;
import sdk.adconfig.AdInfo;
import mediation.sdk.core.api.AdError;
import mediation.sdk.core.api.AdEventInfo;
import mediation.sdk.reward.api.RewardVideoAd;
import mediation.sdk.reward.api.RewardVideoAdListener;

public class AtRewardVideoAdLoader extends AtBaseAdLoader<AtRewardVideoAdWrap> {
    private static final String TAG = "ToATRewardVideoAdLoader";

    public AtRewardVideoAdLoader(Context context, AdContext adContext, AdLoadListener<AtRewardVideoAdWrap> listener) {
        super(context, adContext, listener);
    }

    @Override
    protected void loadFromCache(AtRewardVideoAdWrap adWrap) {
        Logger.debug("ToSdk", TAG, "onAdLoadedFromCache", getCodeId());
        // Rebinding attaches a new listener to the cached ad so its playback, reward and close
        // events reach this wrapper, and no load listener is passed on this path.
        bindRewardListener(adWrap, null);
    }

    @Override
    protected void loadAd(@NonNull AdLoadListener loadListener) {
        String adScene = adContext.getAdScene();
        RewardVideoAd atRewardedVideoAd = new RewardVideoAd(context, adScene);
        bindRewardListener(new AtRewardVideoAdWrap(atRewardedVideoAd, adContext), loadListener);
        atRewardedVideoAd.load();
        loadListener.onAdRequest(getAdInfo());
    }

    @Override
    protected void initSdk(Context context, AdContext adContext, AdLoadListener loadListener) {
        AdManager.getInstance().initRewardVideoSdk(context, adContext, loadListener);
    }

    private void bindRewardListener(AtRewardVideoAdWrap adWrap, AdLoadListener loadListener) {
        // Returns without binding on a null wrapper or a wrapper whose ad is null, so no callback
        // will arrive for it.
        if (adWrap == null) {
            return;
        }

        RewardVideoAd atRewardedVideoAd = adWrap.getRewardVideoAd();
        if (atRewardedVideoAd == null) {
            return;
        }
        atRewardedVideoAd.setAdListener(new RewardVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                //广告加载成功
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdLoaded from network", getCodeId());
                // In preload mode the listener is detached as soon as loading succeeds, so later
                // show-time events stop reaching this wrapper through it. The load result below is
                // still delivered.
                if (isPreloadMode()) {
                    atRewardedVideoAd.setAdListener((RewardVideoAdListener) null);
                }
                // The AdInfo is built from the top ad info in the ad's current status, not from
                // getAdInfo(), which the failure path uses.
                if (loadListener != null) {
                    loadListener.onAdLoaded(adWrap, toAdInfo(atRewardedVideoAd.getAdStatus().getTopAdInfo()), false);
                }
            }

            @Override
            public void onReward(AdEventInfo adEventInfo) {
                //广告获得奖励
                Logger.debug("ToSdk", TAG, "onReward", getCodeId());
                adWrap.onReward(adEventInfo);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                //广告加载失败
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdFailed", getCodeId(), adError.getErrorDetail());
                // The mediation error is converted as a whole. The null check below is needed
                // because the cache path binds with a null listener.
                AdErrorInfo adErrorInfo = new AdErrorInfo(adError);
                AdInfo adInfo = getAdInfo();
                if (loadListener != null) {
                    loadListener.onAdLoadFailed(adErrorInfo, adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(AdEventInfo adEventInfo) {
                //广告播放开始
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdPlayStart", getCodeId());
                adWrap.onVideoStart(adEventInfo);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(AdEventInfo adEventInfo) {
                //广告播放完毕
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdPlayEnd", getCodeId());
                adWrap.onVideoComplete(adEventInfo);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, AdEventInfo adEventInfo) {
                //广告播放失败
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdPlayFailed", getCodeId(), adError.getErrorDetail());
                adWrap.onVideoError(adError, adEventInfo);
            }

            @Override
            public void onRewardedVideoAdClosed(AdEventInfo adEventInfo) {
                //广告关闭
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdClosed", getCodeId());
                adWrap.onAdClose(adEventInfo);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(AdEventInfo adEventInfo) {
                //广告点击
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdPlayClicked", getCodeId());
                adWrap.onAdClick(adEventInfo);
            }
        });
    }
}
