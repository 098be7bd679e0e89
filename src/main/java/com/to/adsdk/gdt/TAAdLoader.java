/*
 * Sends this platform's ad requests to per-format loader classes and builds its reports, tagging
 * them with platform "5". Native, banner, interstitial and reward-video loads each start a fresh
 * loader, and express ads go through TASplashAdWrapper. Draw video is unsupported: it falls
 * through to the next configured ad or fails with -9995. When filled-ad info is present,
 * mapSourceType turns its source type into the source code used in both AdInfoReport and
 * ChannelInfo.
 */
package com.to.adsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdInfoReport.AdInfoReportBuilder;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.platform.callback.AdLoadCallback;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.platform.loader.BannerAdLoader;
import com.to.adsdk.platform.loader.InterstitialAdLoader;
import com.to.adsdk.platform.loader.NativeAdLoader;
import com.to.adsdk.platform.loader.RewardVideoAdLoader;
import com.to.adsdk.splash.wrapper.TASplashAdWrapper;
import com.to.base.common.Logger;
import com.to.tosdk.ChannelInfo;

public class TAAdLoader extends AbstractAdLoader {
    /**
     * Returns the single instance, which the holder class creates on first use; JVM class
     * initialization makes that once-only.
     */
    public static TAAdLoader getInstance() {
        return TAAdLoaderHolder.INSTANCE;
    }

    final static class TAAdLoaderHolder {
        final static TAAdLoader INSTANCE = new TAAdLoader();
    }

    private TAAdLoader() {
    }

    /**
     * adConfig is read without a null check. When ad info is given, its slot id overrides the
     * config's source ad id, and a mapped source and eCPM are added. An unknown source type sets
     * the source to null.
     */
    public AdInfoReport buildAdInfo(AdConfig adConfig, TAAdInfo taAdInfo) {
        AdInfoReportBuilder builder = new AdInfoReportBuilder();
        builder.setAdPlatform("5")
                .setAdTraceId(adConfig.getConfigKey())
                .setAdSourceAdId(adConfig.getPreferredAdTitle())
                .setAdScene(adConfig.getAdSceneId())
                .setAdSourceName(adConfig.getSceneName())
                .setAdPosId(adConfig.getAdUnitId())
                .setAdEntrance(adConfig.getPlatformName());
        if (taAdInfo != null) {
            builder.setAdSource(mapSourceType(taAdInfo.getSourceType()))
                    .setAdSourceAdId(taAdInfo.getAdSlotId())
                    .setEcpm(taAdInfo.getEcpm());
        }
        return builder.build();
    }

    @Override
    public void loadNativeAd(Context context, AdConfig adConfig, AdLoadListener listener) {
        new NativeAdLoader(context, adConfig, listener).load();
    }

    /**
     * Matching is exact and case-sensitive, and anything else, including null, yields null: "gdt"
     * gives "8", while "GDT" gives null.
     */
    public String mapSourceType(String sourceType) {
        String adSource = null;
        if ("toutiao".equals(sourceType)) {
            adSource = "15";
        } else if ("gdt".equals(sourceType)) {
            adSource = "8";
        } else if ("kshou".equals(sourceType)) {
            adSource = "28";
        }
        return adSource;
    }

    @Override
    public void loadBannerAd(Context context, AdConfig adConfig, AdLoadListener listener) {
        new BannerAdLoader(context, adConfig, listener).load();
    }

    @Override
    public void loadInterstitialAd(Context context, AdConfig adConfig, AdLoadListener listener) {
        new InterstitialAdLoader(context, adConfig, listener).load();
    }

    @Override
    public void loadRewardVideoAd(Context context, AdConfig adConfig, AdLoadListener listener) {
        new RewardVideoAdLoader(context, adConfig, listener).load();
    }

    /**
     * Draw video is not loaded here. A next ad is retried through AdManager with the same
     * callback; otherwise the callback gets error -9995 with a report built without ad info.
     */
    @Override
    public void loadDrawVideoAd(Context context, AdConfig adConfig, AdLoadCallback callback) {
        String configKey = adConfig.getConfigKey();
        String codeId = adConfig.getPreferredAdTitle();
        String channelName = adConfig.getSceneName();
        String sceneId = adConfig.getAdSceneId();

        Logger.debug("ToSdk", TAG, "loadDrawVideoAd", "no implementation", channelName, codeId);

        // 没有实现当前广告位的广告，检查是否配置了下一个广告
        if (adConfig.moveToNextAd()) {
            AdManager.getInstance().loadDrawVideoAd(context, adConfig, callback);
        } else if (callback != null) {
            AdErrorInfo error = new AdErrorInfo(1, String.valueOf(-9995), "method no implementation");
            AdInfoReport adInfoReport = buildAdInfo(adConfig, null);
            callback.onError(error, adInfoReport);
        }
    }

    /**
     * There is no null or readiness check; the wrapper takes the arguments as they are and does
     * the load.
     */
    @Override
    public void showExpressAd(Activity activity, AdConfig adConfig, ViewGroup container, InterstitialAdCallback callback) {
        new TASplashAdWrapper(activity, adConfig, container, callback).loadAd();
    }

    /**
     * Config and ad info fill fixed builder fields, and each group is skipped when its argument is
     * null. The mapped source type goes into appKey and the eCPM into platformId.
     */
    public ChannelInfo.Builder newReportBuilder(String subChannel, String sdkName, AdConfig adConfig, TAAdInfo taAdInfo) {
        ChannelInfo.Builder builder = new ChannelInfo.Builder();
        builder.setSubChannel(subChannel)
                .setAdPlatform("5")
                .setSdkName(sdkName);
        if (adConfig != null) {
            builder.setChannel(adConfig.getConfigKey())
                    .setUnionSite(adConfig.getPreferredAdTitle())
                    .setAppId(adConfig.getSceneName())
                    .setAdMedia(adConfig.getAdSceneId())
                    .setAdSource(adConfig.getAdUnitId())
                    .setRegion(adConfig.getPlatformName());
        }
        if (taAdInfo != null) {
            builder.setAppKey(mapSourceType(taAdInfo.getSourceType()))
                    .setAdChannel(taAdInfo.getAdSlotId())
                    .setPlatformId(taAdInfo.getEcpm());
        }
        return builder;
    }

    public void reportEvent(String subChannel, String sdkName, AdConfig adConfig, TAAdInfo taAdInfo) {
        ChannelInfo channelInfo = newReportBuilder(subChannel, sdkName, adConfig, taAdInfo)
                .build();
        report(channelInfo);
    }

    /**
     * Error events use sub-channel 9000000040 without ad info; the placement error code goes into
     * appName when an error is given.
     */
    public void reportError(String sdkName, AdConfig adConfig, TAAdError adError) {
        ChannelInfo.Builder builder = newReportBuilder("9000000040", sdkName, adConfig, null);
        if (adError != null) {
            builder.setAppName(adError.getAdPlacementErrorCode());
        }
        final ChannelInfo channelInfo = builder.build();
        report(channelInfo);
    }

    /**
     * The duration goes into the timeout field under sub-channel 9000000039, along with any ad
     * info given.
     */
    public void reportDuration(String sdkName, AdConfig adConfig, long duration, TAAdInfo taAdInfo) {
        ChannelInfo channelInfo = newReportBuilder("9000000039", sdkName, adConfig, taAdInfo).setTimeout(duration)
                .build();
        report(channelInfo);
    }

    public static final String TAG = "TAAdLoader";
}
