/*
 * Loads a KS rewarded video ad and attaches the current user id and a trace JSON built from the
 * config key as reward-callback extra data. As in the interstitial loader, the first ad of a
 * non-empty list is wrapped, here as KsRewardVideoAdWrap, and errors or an empty list become type
 * 3 errors. Fallback loads go through AdManager.preloadAd rather than requestAd.
 */
package com.to.adsdk.loader.ks;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.ad.reward.BaseRewardWrapper;
import com.to.adsdk.ad.reward.KsRewardVideoAdWrap;
import com.to.base.common.Logger;
import com.to.base.network2.UserApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.model.AdErrorInfo;

public class KsRewardVideoAdLoader extends KsBaseAdLoader<KsRewardVideoAdWrap> {
    private static final String TAG = "ToKSRewardVideoAdLoader";

    public KsRewardVideoAdLoader(Context context, AdConfig config, AdLoadListener listener) {
        super(context, config, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull AdLoadListener listener) {
        Map<String, String> extraMap = new HashMap<>();
        // The user id is sent as text; rewardCallbackExtraData passes both entries to the SDK
        // along with the request.
        extraMap.put("thirdUserId", String.valueOf(UserApi.getUserId()));
        extraMap.put("extraData", BaseRewardWrapper.buildTraceJson(getSdkKey()));
        final KsScene adScene = new KsScene.Builder(getPosId())
                .rewardCallbackExtraData(extraMap)
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(adScene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.debug("ToSdk", TAG, "loadRewardVideoAd", "onError", code, msg, getPlacementName());
                // The SDK code becomes a string error code of type 3, so it is reported in the
                // device id field and may trigger the next queued ad.
                listener.onAdError(new AdErrorInfo(3, String.valueOf(code), msg), getRequestInfo());
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                if (adList != null && adList.size() > 0) {
                    // Only the first ad is wrapped; any extra ads are ignored.
                    KsRewardVideoAd ksRewardVideoAd = adList.get(0);
                    listener.onAdLoaded(new KsRewardVideoAdWrap(ksRewardVideoAd, config), getRequestInfo(), false);
                } else {
                    Logger.debug("ToSdk", TAG, "loadRewardVideoAd", "onRewardVideoAdLoad", "empty", getPlacementName());
                    // An empty list is treated like an SDK failure, with an empty error code, so
                    // the base can still try the next queued ad.
                    listener.onAdError(new AdErrorInfo(3, "", "ad list is empty"), getRequestInfo());
                }
            }
        });
        // Called after the SDK load starts; this sets the request timer and marks the key as
        // loading in the base loader.
        listener.onAdRequest(getRequestInfo());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        // Unlike the interstitial loader, fallback loads for rewarded video go through
        // AdManager.preloadAd.
        AdManager.getInstance().preloadAd(context, config, listener);
    }
}
