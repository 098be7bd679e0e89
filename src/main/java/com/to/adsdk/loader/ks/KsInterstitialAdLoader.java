/*
 * Loads a KS full-screen video ad for the placement's position id and adapts the SDK callbacks to
 * the base loader's listener. The first ad of a non-empty list is wrapped as
 * KsFullScreenInterstitial. An SDK error or an empty list becomes a type 3 error, which the base
 * reports and may answer by trying the next queued ad through AdManager.requestAd.
 */
package com.to.adsdk.loader.ks;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.interstitial.KsFullScreenInterstitial;
import com.to.base.common.Logger;

import java.util.List;

import ad.model.AdErrorInfo;

public class KsInterstitialAdLoader extends KsBaseAdLoader<KsFullScreenInterstitial> {
    private static final String TAG = "ToKSInterstitialAdLoader";

    public KsInterstitialAdLoader(Context context, AdConfig config, AdLoadListener listener) {
        super(context, config, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull AdLoadListener listener) {
        KsScene adScene = new KsScene.Builder(getPosId())
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(adScene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.debug("ToSdk", TAG, "loadInterstitialAd", "onError", code, msg, getPlacementName());
                // The numeric SDK code is kept as a string, e.g. code 5 becomes "5", and as a type
                // 3 error it ends up in the device id field of the error report.
                listener.onAdError(new AdErrorInfo(3, String.valueOf(code), msg), getRequestInfo());
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                Logger.debug("ToSdk", TAG, "loadInterstitialAd", "onFullScreenVideoAdLoad");
                if (adList != null && adList.size() > 0) {
                    // Only the first ad is used; any others in the list are ignored.
                    KsFullScreenVideoAd ad = adList.get(0);
                    listener.onAdLoaded(new KsFullScreenInterstitial(ad, config), getRequestInfo(), false);
                } else {
                    // An empty list is treated like an SDK failure, with an empty error code, so
                    // the base can still fall through to the next queued ad.
                    listener.onAdError(new AdErrorInfo(3, "", "empty ad list"), getRequestInfo());
                }
            }

            @Override
            public void onRequestResult(int adNumber) {

            }
        });
        // Reported after the load call is issued; this starts the request timer and marks the key
        // as loading in the base loader.
        listener.onAdRequest(getRequestInfo());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        // Hands the config, already switched to another ad by the caller, back to AdManager's
        // request path with the same listener.
        AdManager.getInstance().requestAd(context, config, listener);
    }
}
