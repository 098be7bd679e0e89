/*
 * Loads a GDT reward video and relays its lifecycle to a GdtRewardVideoAdWrap. The wrap and one
 * AdInfoReport are created before the RewardVideoAD, so the SDK callbacks report through that same
 * wrap and report. Load success hands the wrap to the listener, and later events (show, click,
 * reward, completion, close) become calls on the wrap. Server-side verification options are
 * attached before loadAD, and platform requests go to AdManager.preloadAd.
 */
package com.to.adsdk.gdt.format;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.ad.reward.BaseRewardWrapper;
import com.to.adsdk.ad.reward.GdtRewardVideoAdWrap;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.base.network2.UserApi;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

import java.util.Map;

public class RewardVideoLoader extends FormatAdLoader<GdtRewardVideoAdWrap> {
    private static final String TAG2 = "ToGDTRewardVideoAdLoader";

    public RewardVideoLoader(Context context, AdConfig config, AdLoadListener listener) {
        super(context, config, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull AdLoadListener listener) {
        GdtRewardVideoAdWrap rewardVideoAdWrap = new GdtRewardVideoAdWrap(config);
        AdInfoReport adInfoReport = getStatInfo();
        RewardVideoAD rewardVideoAD = new RewardVideoAD(context, getPlacementName(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.info("ToSdk", TAG2, "loadRewardVideoAd onRewardVideoAdLoad", getPlacementName());
                // Only onADLoad triggers onAdLoaded; onVideoCached and onADExpose do nothing.
                listener.onAdLoaded(rewardVideoAdWrap, adInfoReport, false);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onADShow() {
                // One GDT show event yields both the wrap's show and play-start events.
                rewardVideoAdWrap.onShow(adInfoReport);
                rewardVideoAdWrap.onPlayStart(adInfoReport);
            }

            @Override
            public void onADClick() {
                rewardVideoAdWrap.onPlayClicked(adInfoReport);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                rewardVideoAdWrap.onReward(adInfoReport);
            }

            @Override
            public void onVideoComplete() {
                rewardVideoAdWrap.onPlayEnd(adInfoReport);
            }

            @Override
            public void onADClose() {
                rewardVideoAdWrap.onClosed(adInfoReport);
            }

            @Override
            public void onError(AdError adError) {
                Logger.error("ToSdk", TAG2, "loadRewardVideoAd onAdError", adError.getErrorCode(), adError.getErrorMsg(), getPlacementName());
                // Unlike the other callbacks, the error path builds a new stat report instead of
                // reusing adInfoReport.
                listener.onAdError(new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), getStatInfo());
            }
        });
        // Set before loadAD, so the wrap the listener receives already holds the RewardVideoAD.
        rewardVideoAdWrap.setRewardVideoAd(rewardVideoAD);
        // The user id from UserApi is sent as a string, and the custom data is the trace JSON
        // built from this loader's SDK key.
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(String.valueOf(UserApi.getUserId()))
                .setCustomData(BaseRewardWrapper.buildTraceJson(getSdkKey()))
                .build());
        rewardVideoAD.loadAD();
        listener.onAdRequest(getStatInfo());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        AdManager.getInstance().preloadAd(context, config, listener);
    }
}
