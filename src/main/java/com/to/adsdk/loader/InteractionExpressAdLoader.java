/*
 * Loads one template interstitial ad through TTAdSdk and wraps it in TtNativeExpressInterstitial.
 * loadFromSdk builds a slot sized to the full screen, starts the asynchronous request and then
 * reports that request. The SDK answers through onError or onNativeExpressAdLoad. Either one sends
 * an error or the first ad, wrapped, to the same listener, with a report from buildAdResult.
 * loadFromPlatform sends the request through AdManager.requestAd instead.
 */
package com.to.adsdk.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.model.AdErrorInfo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.interstitial.TtNativeExpressInterstitial;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;

import java.util.List;

/**
 * 描述：模板插页
 */
public class InteractionExpressAdLoader extends BaseAdLoader<TtNativeExpressInterstitial> {

    private static final String TAG = "ToTTInterstitialExpressAdLoader";

    public InteractionExpressAdLoader(Context context, AdConfig adConfig, AdLoadListener<TtNativeExpressInterstitial> listener) {
        super(context, adConfig, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull final AdLoadListener listener) {
        // Only one ad is requested, and its expected size is the screen in dp, converted from the
        // pixel width and height in ScreenUtils.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getPlacementName()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(ScreenUtils.width), ScreenUtils.px2dp(ScreenUtils.height))//期望模板插页view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //请求模板插页广告，加载成功后取第一条
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk",TAG,"loadInteractionExpressAd onAdError",code,message,getPlacementName());
                // SDK failures keep their numeric code as a string, so a code of 40006 is
                // forwarded as "40006".
                listener.onAdError(new AdErrorInfo(3,String.valueOf(code), message),buildAdResult());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result is reported as an error with an empty code string and
                // its own message, so the listener gets exactly one callback and get(0) below is
                // never reached on an empty list.
                if (ads == null || ads.size() == 0) {
                    listener.onAdError(new AdErrorInfo(3, "", "ad list is empty"), buildAdResult());
                    return;
                }
                Logger.info("ToSdk",TAG,"loadInteractionExpressAd onNativeExpressAdLoad",getPlacementName());
                // Any extra ads after the first would be dropped, although the slot asks for one.
                TTNativeExpressAd ad = ads.get(0);
                listener.onAdLoaded(new TtNativeExpressInterstitial(config,ad), buildAdResult(),false);
            }
        });
        // Called after loadInteractionExpressAd returns, so the request report follows the start
        // of the load.
        listener.onAdRequest(buildAdResult());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig adConfig, AdLoadListener listener) {
        // The platform path goes through AdManager.requestAd, as the full-screen loader does.
        AdManager.getInstance().requestAd(context, adConfig, listener);
    }
}
