/*
 * Loads one feed ad for the configured placement through TTAdSdk and wraps it in TtFeedAdWrapper.
 * loadFromSdk builds the slot, starts the asynchronous request and then reports that request. The
 * SDK later answers through onError or onFeedAdLoad, which pass either an error or the wrapped ad
 * to the same listener, each with a report from buildAdResult. loadFromPlatform hands the whole
 * request to AdManager.loadAd instead.
 */
package com.to.adsdk.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.model.AdErrorInfo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.nativewrap.TtFeedAdWrapper;
import com.to.base.common.Logger;

import java.util.List;

/**
 * 描述：信息流广告加载器
 */
public class FeedAdLoader extends BaseAdLoader<TtFeedAdWrapper> {

    private static final String TAG = "ToTTNativeFeedAdLoader";

    public FeedAdLoader(Context context, AdConfig config, AdLoadListener<TtFeedAdWrapper> listener) {
        super(context, config, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull final AdLoadListener listener) {
        // The placement name is the code id, and only one ad is asked for because only the first
        // one is kept.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getPlacementName())//广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //请求信息流广告，加载成功后取第一条
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk",TAG,"loadFeedAd onAdError",code,message,getPlacementName());
                // The SDK's int code is passed on as text, so code 20001 becomes "20001".
                listener.onAdError(new AdErrorInfo(3,String.valueOf(code), message),buildAdResult());
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                Logger.debug("ToSdk",TAG,"loadFeedAd onFeedAdLoad",getPlacementName());
                // A null or empty list is turned into an error with an empty code string, which
                // sets it apart from SDK errors, and it keeps ads.get(0) from throwing.
                if (ads == null || ads.isEmpty()) {
                    listener.onAdError(new AdErrorInfo(3, "", "empty ad list"), buildAdResult());
                    return;
                }
                TTFeedAd ad = ads.get(0);
                listener.onAdLoaded(new TtFeedAdWrapper(context,config, ad), buildAdResult(),false);
            }
        });
        // Runs after loadFeedAd has returned, so the request is reported once the asynchronous
        // load is already started.
        listener.onAdRequest(buildAdResult());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig adConfig, AdLoadListener listener) {
        AdManager.getInstance().loadAd(context, adConfig, listener);
    }
}
