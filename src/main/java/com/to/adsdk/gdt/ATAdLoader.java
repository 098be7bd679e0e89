/*
 * Sends this platform's ad requests to per-format loader classes and builds the report objects
 * used by loaders and callbacks. Native, banner, interstitial and reward-video loads each create a
 * fresh loader and call load(). Express ads go through ATSplashAdWrapper. Draw video is not
 * supported: the request passes to the config's next ad through AdManager, or fails. buildAdInfo
 * makes the AdInfoReport given to callbacks, while newReportBuilder and the report helpers fill a
 * ChannelInfo and pass it to the inherited report method.
 */
package com.to.adsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdInfoReport.AdInfoReportBuilder;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.platform.callback.AdLoadCallback;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.network.loader.BannerAdLoader;
import com.to.adsdk.network.loader.InterstitialAdLoader;
import com.to.adsdk.network.loader.NativeAdLoader;
import com.to.adsdk.network.loader.RewardVideoAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.splash.wrapper.ATSplashAdWrapper;
import com.to.base.common.Logger;
import com.to.tosdk.ChannelInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ATAdLoader extends AbstractAdLoader {
    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and JVM
     * class initialization runs that once, even across threads.
     */
    static final class ATAdLoaderHolder {
        final static ATAdLoader INSTANCE = new ATAdLoader();
    }

    public static ATAdLoader getInstance() {
        return ATAdLoaderHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way in; the ATSDK version is logged once, when the
     * instance is made.
     */
    private ATAdLoader() {
        Logger.debug("ToSdk", TAG, "ATAdLoader", ATSDK.getSDKVersionName());
    }

    /**
     * Config values go in first, then filled-ad values override them when ad info is given. For
     * example, config title X and network placement Y give an adSourceAdId of Y, while a null
     * atAdInfo keeps X.
     */
    public AdInfoReport buildAdInfo(@NonNull AdConfig adConfig, ATAdInfo atAdInfo) {
        AdInfoReportBuilder builder = new AdInfoReportBuilder();
        builder.setAdPlatform("2")
                .setAdTraceId(adConfig.getConfigKey())
                .setAdSourceAdId(adConfig.getPreferredAdTitle())
                .setAdScene(adConfig.getAdSceneId())
                .setAdSourceName(adConfig.getSceneName())
                .setAdPosId(adConfig.getAdUnitId())
                .setAdEntrance(adConfig.getPlatformName());

        if (atAdInfo != null) {
            builder.setAdSource(String.valueOf(atAdInfo.getNetworkFirmId()))
                    .setAdSourceAdId(atAdInfo.getNetworkPlacementId())
                    .setEcpm(atAdInfo.getEcpm());

            builder.setAtAdInfo(atAdInfo);
            // The custom data is parsed as a JSON object, and its adTraceId becomes the callback
            // trace id (an empty string when the key is absent). Empty data skips parsing;
            // malformed JSON only prints a stack trace, and the report still builds without that
            // id.
            String customData = atAdInfo.getRewardUserCustomData();
            if (!TextUtils.isEmpty(customData)) {
                try {
                    JSONObject jsonObject = new JSONObject(customData);
                    String adTraceId = jsonObject.optString("adTraceId");
                    builder.setCallbackAdTraceId(adTraceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.build();
    }

    /**
     * Each format call builds a new loader, so this shared instance keeps no per-request load
     * state.
     */
    @Override
    public void loadNativeAd(Context context, AdConfig posConfig, AdLoadListener listener) {
        new NativeAdLoader(context, posConfig, listener).load();
    }

    @Override
    public void loadBannerAd(Context context, AdConfig posConfig, AdLoadListener listener) {
        new BannerAdLoader(context, posConfig, listener).load();
    }

    @Override
    public void loadInterstitialAd(Context context, AdConfig posConfig, AdLoadListener listener) {
        new InterstitialAdLoader(context, posConfig, listener).load();
    }

    @Override
    public void loadRewardVideoAd(Context context, AdConfig posConfig, AdLoadListener listener) {
        new RewardVideoAdLoader(context, posConfig, listener).load();
    }

    /**
     * moveToNextAd advances the config, and AdManager is asked again with the same callback. When
     * no ad is left, the callback gets error -9995 with a report built without ad info. A null
     * callback drops the failure.
     */
    @Override
    public void loadDrawVideoAd(Context context, AdConfig posConfig, AdLoadCallback callback) {
        String configKey = posConfig.getConfigKey();
        String codeId = posConfig.getPreferredAdTitle();
        String channelName = posConfig.getSceneName();
        String sceneId = posConfig.getAdSceneId();

        Logger.debug("ToSdk", TAG, "loadDrawVideoAd", "no implementation", channelName, codeId);

        // 没有实现当前广告位的广告，检查是否配置了下一个广告
        if (posConfig.moveToNextAd()) {
            AdManager.getInstance().loadDrawVideoAd(context, posConfig, callback);
        } else if (callback != null) {
            AdErrorInfo error = new AdErrorInfo(1, String.valueOf(-9995), "method no implementation");
            AdInfoReport adInfoReport = buildAdInfo(posConfig, null);
            callback.onError(error, adInfoReport);
        }
    }

    /**
     * A null config returns without calling the callback.
     */
    @Override
    public void showExpressAd(Activity activity, AdConfig adConfig, ViewGroup container, InterstitialAdCallback callback) {
        if (adConfig == null) {
            return;
        }
        new ATSplashAdWrapper(activity, adConfig, container, callback).loadAd();
    }

    /**
     * Returns an unbuilt builder so callers can add fields before build(). Either argument may be
     * null, and its fields are then left unset. The eCPM is cast to int.
     */
    public ChannelInfo.Builder newReportBuilder(String subChannel, String sdkName, AdConfig adConfig, ATAdInfo atAdInfo) {
        ChannelInfo.Builder builder = new ChannelInfo.Builder();
        builder.setSubChannel(subChannel)
                .setAdPlatform("2")
                .setSdkName(sdkName);
        if (adConfig != null) {
            builder.setChannel(adConfig.getConfigKey())
                    .setUnionSite(adConfig.getPreferredAdTitle())
                    .setAppId(adConfig.getSceneName())
                    .setAdMedia(adConfig.getAdSceneId())
                    .setAdSource(adConfig.getAdUnitId())
                    .setRegion(adConfig.getPlatformName());
        }
        if (atAdInfo != null) {
            builder.setAppKey(String.valueOf(atAdInfo.getNetworkFirmId()))
                    .setAdChannel(atAdInfo.getNetworkPlacementId())
                    .setDeviceId(atAdInfo.getEcpmLevel())
                    .setPlatformId((int) atAdInfo.getEcpm());
        }
        return builder;
    }

    public void reportEvent(String subChannel, String sdkName, AdConfig adConfig, ATAdInfo atAdInfo) {
        ChannelInfo channelInfo = newReportBuilder(subChannel, sdkName, adConfig, atAdInfo)
                .build();
        report(channelInfo);
    }

    /**
     * Error events use sub-channel 9000000040 and carry no ad info; the error code goes into
     * appName when an error is given.
     */
    public void reportError(String sdkName, AdConfig adConfig, AdError adError) {
        ChannelInfo.Builder builder = newReportBuilder("9000000040", sdkName, adConfig, null);
        if (adError != null) {
            builder.setAppName(adError.getCode());
        }
        final ChannelInfo channelInfo = builder.build();
        report(channelInfo);
    }

    /**
     * Load-time events use sub-channel 9000000039, with the elapsed duration in the timeout field.
     */
    public void reportDuration(String sdkName, AdConfig adConfig, long duration, ATAdInfo atAdInfo) {
        ChannelInfo channelInfo = newReportBuilder("9000000039", sdkName, adConfig, atAdInfo)
                .setTimeout(duration)
                .build();
        report(channelInfo);
    }

    public static final String TAG = "ATAdLoader";
}
