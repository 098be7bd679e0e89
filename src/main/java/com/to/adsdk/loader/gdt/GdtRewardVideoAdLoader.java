/*
 * Loads one reward video ad through the GDT RewardVideoAD client and adapts its callbacks to this
 * SDK. loadAd creates the wrapper, builds the ad with a listener that closes over that wrapper and
 * the AdInfo read at load time, gives the ad to the wrapper, then starts loading and reports the
 * request. Load success and failure go to the AdLoadListener, while show, reward, click,
 * completion and close go to the wrapper. initSdk hands setup to the shared AdManager reward video
 * init.
 */
package com.to.adsdk.loader.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdContext;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.listener.AdLoadListener;
import com.to.adsdk.render.activity.GdtRewardVideoAdWrap;
import com.to.base.common.Logger;

import java.util.Map;

import sdk.adconfig.AdErrorInfo;
import sdk.adconfig.AdInfo;

public class GdtRewardVideoAdLoader extends GdtBaseAdLoader<GdtRewardVideoAdWrap> {
    private static final String TAG = "ToGDTRewardVideoAdLoader";

    public GdtRewardVideoAdLoader(Context context, AdContext adContext, AdLoadListener listener) {
        super(context, adContext, listener);
    }

    @Override
    protected void loadAd(@NonNull AdLoadListener loadListener) {
        // The wrapper and adInfo are final locals so the anonymous listener can reach them, and
        // every later event for this ad goes through this one wrapper instance.
        final GdtRewardVideoAdWrap adWrap = new GdtRewardVideoAdWrap(adContext);
        final AdInfo adInfo = getAdInfo();
        RewardVideoAD rewardVideoAD = new RewardVideoAD(context, getCodeId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.debug("ToSdk", TAG, "loadRewardVideoAd onRewardVideoAdLoad", getCodeId());
                loadListener.onAdLoaded(adWrap, adInfo, false);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                // A show is forwarded as both the show event and the video start, in that order.
                adWrap.onAdShow(adInfo);
                adWrap.onVideoStart(adInfo);
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                adWrap.onReward(adInfo);
            }

            @Override
            public void onADClick() {
                adWrap.onAdClick(adInfo);
            }

            @Override
            public void onVideoComplete() {
                adWrap.onVideoComplete(adInfo);
            }

            @Override
            public void onADClose() {
                adWrap.onAdClose(adInfo);
            }

            @Override
            public void onError(AdError adError) {
                Logger.error("ToSdk", TAG,
                        "loadRewardVideoAd onAdError", adError.getErrorCode(),
                        adError.getErrorMsg(), getCodeId());
                // The platform's numeric code becomes the string code, with 3 as the first
                // argument, the same value the TT feed loader uses.
                loadListener.onAdLoadFailed(new AdErrorInfo(3,
                        String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), getAdInfo());
            }
        });
        // The wrapper is given the ad before loading begins, so it already holds it when onADLoad
        // passes the wrapper to the listener.
        adWrap.setRewardVideoAD(rewardVideoAD);
        rewardVideoAD.loadAD();
        // Reported once per loadAd call, whatever the later outcome.
        loadListener.onAdRequest(getAdInfo());
    }

    @Override
    protected void initSdk(Context context, AdContext adContext, AdLoadListener loadListener) {
        AdManager.getInstance().initRewardVideoSdk(context, adContext, loadListener);
    }
}
