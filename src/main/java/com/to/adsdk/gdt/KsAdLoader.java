/*
 * Loads ads from the KsAdSDK and initializes that SDK on first use. The interstitial,
 * reward-video, draw-video and express requests each pass isSdkReady first. Each then parses the
 * config's preferred ad title as a numeric code id and fails with -9998 when that gives 0. Only
 * then does it hand off to a format-specific loader, or call the SDK directly for draw video.
 * Native and banner are not supported and pass the config on to its next ad through AdManager. A
 * static flag records successful initialization so later requests skip the reflective check.
 */
package com.to.adsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdInfoReport.AdInfoReportBuilder;
import app.core.ActivityStackManager;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.platform.callback.AdLoadCallback;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.loader.ks.KsInterstitialAdLoader;
import com.to.adsdk.loader.ks.KsRewardVideoAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.wrap.draw.KsDrawAdWrap;
import com.to.adsdk.splash.wrapper.KsExpressAdShower;
import com.to.base.common.Logger;
import com.to.tosdk.ChannelInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KsAdLoader extends AbstractAdLoader {

    /**
     * Returns the one shared instance, which the holder class creates on first call.
     */
    public static KsAdLoader getInstance() {
        return KsLoaderHolder.INSTANCE;
    }

    /**
     * Logs the SDK version once, when the shared instance is made.
     */
    private KsAdLoader() {
        Logger.debug("ToSdk", TAG, "KSAdLoader", KsAdSDK.getSDKVersion());
    }

    /**
     * A null or empty appId returns false without touching the SDK. Otherwise the SDK is
     * initialized with notifications shown, and true is returned as soon as init returns.
     */
    private boolean initSdk(Context context, String appId) {
        Logger.debug("ToSdk", TAG, "initKSSDK", appId);

        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .showNotification(true)
                .build());
        return true;
    }

    /**
     * The ad source is always "28". No filled-ad info is taken, so only config fields appear in
     * the report.
     */
    public AdInfoReport buildAdInfo(@NonNull AdConfig adConfig) {
        AdInfoReportBuilder builder = new AdInfoReportBuilder();
        builder.setAdSource("28")
                .setAdTraceId(adConfig.getConfigKey())
                .setAdSourceAdId(adConfig.getPreferredAdTitle())
                .setAdScene(adConfig.getAdSceneId())
                .setAdSourceName(adConfig.getSceneName())
                .setAdPosId(adConfig.getAdUnitId())
                .setAdEntrance(adConfig.getPlatformName());
        return builder.build();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, lazily, when getInstance first loads this
     * class.
     */
    static final class KsLoaderHolder {
        final static KsAdLoader INSTANCE = new KsAdLoader();
    }

    /**
     * Native ads are not loaded here. When the config has a next ad, AdManager.loadAd retries with
     * it and the same listener; otherwise the listener gets error -9995.
     */
    @Override
    public void loadNativeAd(Context context, AdConfig adConfig, AdLoadListener listener) {
        String pangleConfigKey = adConfig.getConfigKey();
        String codeId = adConfig.getPreferredAdTitle();
        String channelName = adConfig.getSceneName();
        String sceneId = adConfig.getAdSceneId();

        Logger.debug("ToSdk", TAG, "loadNativeAd", "no implementation", channelName, codeId);

        // 没有实现当前广告位的广告，检查是否配置了下一个广告
        if (adConfig.moveToNextAd()) {
            AdManager.getInstance().loadAd(context, adConfig, listener);
        } else if (listener != null) {
            AdErrorInfo error = new AdErrorInfo(1, String.valueOf(-9995), "method no implementation");
            AdInfoReport adInfoReport = buildAdInfo(adConfig);
            listener.onAdError(error, adInfoReport);
        }
    }

    /**
     * Banner ads are not loaded here. With a next ad configured, the request goes to
     * AdManager.showAd with the same listener; otherwise the listener gets error -9995.
     */
    @Override
    public void loadBannerAd(Context context, AdConfig adConfig, AdLoadListener listener) {
        String pangleConfigKey = adConfig.getConfigKey();
        String codeId = adConfig.getPreferredAdTitle();
        String channelName = adConfig.getSceneName();
        String sceneId = adConfig.getAdSceneId();

        Logger.debug("ToSdk", TAG, "loadBannerAd", "no implementation", channelName, codeId);

        // 没有实现当前广告位的广告，检查是否配置了下一个广告
        if (adConfig.moveToNextAd()) {
            AdManager.getInstance().showAd(context, adConfig, listener);
        } else if (listener != null) {
            AdErrorInfo error = new AdErrorInfo(1, String.valueOf(-9995), "method no implementation");
            AdInfoReport adInfoReport = buildAdInfo(adConfig);
            listener.onAdError(error, adInfoReport);
        }
    }

    /**
     * If the SDK cannot be made ready, this logs and returns, and the listener is never called.
     * The code id must parse to a nonzero long: "123456" passes, while "abc", null or "0" give
     * error -9998.
     */
    @Override
    public void loadInterstitialAd(Context context, AdConfig adConfig, AdLoadListener listener) {
        if (!isSdkReady(adConfig.getCurrentAdSource())) {
            Logger.debug("ToSdk", TAG, "KSSDK未初始化!!!");
            return;
        }

        String pangleConfigKey = adConfig.getConfigKey();
        String codeId = adConfig.getPreferredAdTitle();
        String channelName = adConfig.getSceneName();
        String sceneId = adConfig.getAdSceneId();

        long adCodeId = parseAdCodeId(codeId);
        if (adCodeId == 0) {
            Logger.error("ToSdk", TAG, "adCodeId error", codeId);
            if (listener != null) {
                AdErrorInfo error = new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config");
                AdInfoReport adInfoReport = buildAdInfo(adConfig);
                listener.onAdError(error, adInfoReport);
            }
            return;
        }

        new KsInterstitialAdLoader(context, adConfig, listener).load();
    }

    /**
     * Same readiness and code-id checks as the interstitial path; KsRewardVideoAdLoader then does
     * the load and reports to the listener.
     */
    @Override
    public void loadRewardVideoAd(Context context, AdConfig adConfig, AdLoadListener listener) {
        if (!isSdkReady(adConfig.getCurrentAdSource())) {
            Logger.debug("ToSdk", TAG, "KSSDK未初始化!!!");
            return;
        }

        String configKey = adConfig.getConfigKey();
        String codeId = adConfig.getPreferredAdTitle();
        String channelName = adConfig.getSceneName();
        String sceneId = adConfig.getAdSceneId();

        long adCodeId = parseAdCodeId(codeId);
        if (adCodeId == 0) {
            Logger.error("ToSdk", TAG, "adCodeId error", codeId);
            if (listener != null) {
                AdErrorInfo error = new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config");
                AdInfoReport adInfoReport = buildAdInfo(adConfig);
                listener.onAdError(error, adInfoReport);
            }
            return;
        }

        new KsRewardVideoAdLoader(context, adConfig, listener).load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdConfig adConfig, AdLoadCallback callback) {

        // Like the other paths, an SDK that is not ready ends the request without any callback.
        if (!isSdkReady(adConfig.getCurrentAdSource())) {
            Logger.debug("ToSdk", TAG, "KSSDK未初始化!!!");
            return;
        }

        String codeId = adConfig.getPreferredAdTitle();
        String sceneId = adConfig.getAdSceneId(); // 场景id
        String configKey = adConfig.getConfigKey(); // 配置key

        // 验证参数
        long adCodeId = parseAdCodeId(codeId);
        if (adCodeId == 0) {
            Logger.error("ToSdk", TAG, "adCodeId error", codeId);
            if (callback != null) {
                AdErrorInfo error = new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config");
                AdInfoReport adInfoReport = buildAdInfo(adConfig);
                callback.onError(error, adInfoReport);
            }
            return;
        }

        // 开始加载广告
        Logger.info("ToSdk", TAG, "开始加载 Draw视频广告", codeId);
        // Requests one draw ad. startTime is taken before the request, so the reported duration
        // covers the whole wait: a callback 350 ms later reports 350. The request event
        // (sub-channel 9000000038) is reported after loadDrawAd returns.
        KsScene scene = new KsScene.Builder(adCodeId).adNum(1).build();
        long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The SDK error is reported under sdk name "15" first, and the chain then moves to
                // the next configured ad. Only when none remains does the callback get error type
                // 3, carrying the SDK's own code and message.
                Logger.info("ToSdk", TAG, "loadDrawAd", "onError", code, msg, codeId);

                // 上报错误
                reportError("15", adConfig, code);

                // 检查是否配置了下一个广告
                if (adConfig.moveToNextAd()) {
                    AdManager.getInstance().loadDrawVideoAd(context, adConfig, callback);
                } else if (callback != null) {
                    AdErrorInfo error = new AdErrorInfo(3, String.valueOf(code), msg);
                    AdInfoReport adInfoReport = buildAdInfo(adConfig);
                    callback.onError(error, adInfoReport);
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                Logger.info("ToSdk", TAG, "onDrawAdLoad", codeId);

                // Only the first ad in the list is used. A null or empty list sends error -9996
                // straight to the callback, with no try at the next configured ad and no duration
                // report.
                KsDrawAd drawAd = null;
                if (list != null && !list.isEmpty()) {
                    drawAd = list.get(0);
                }

                if (drawAd == null) {
                    if (callback != null) {
                        AdErrorInfo error = new AdErrorInfo(1, String.valueOf(-9996), "ad is empty");
                        AdInfoReport adInfoReport = buildAdInfo(adConfig);
                        callback.onError(error, adInfoReport);
                    }
                } else {
                    // 上报延时
                    reportDuration("15", adConfig, System.currentTimeMillis() - startTime);
                    // A duration report is sent only on this success path, before the callback
                    // gets the wrapped ad.
                    if (callback != null) {
                        callback.onLoaded(new KsDrawAdWrap(drawAd, adConfig));
                    }
                }
            }
        });

        //上报请求事件
        reportEvent("9000000038", "15", adConfig);
    }

    /**
     * Same readiness and code-id checks as the load paths, but a bad id is sent to
     * onInterstitialError. The parsed id goes to KsExpressAdShower, which loads into container.
     */
    @Override
    public void showExpressAd(Activity activity, AdConfig adConfig, ViewGroup container, InterstitialAdCallback callback) {
        if (!isSdkReady(adConfig.getCurrentAdSource())) {
            Logger.debug("ToSdk", TAG, "KSSDK未初始化!!!");
            return;
        }

        String codeId = adConfig.getPreferredAdTitle();
        String sceneId = adConfig.getAdSceneId();
        String configKey = adConfig.getConfigKey();

        long adCodeId = parseAdCodeId(codeId);
        if (adCodeId == 0) {
            Logger.error("ToSdk", TAG, "adCodeId error", codeId);
            if (callback != null) {
                AdErrorInfo error = new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config");
                AdInfoReport adInfoReport = buildAdInfo(adConfig);
                callback.onInterstitialError(error, adInfoReport);
            }
            return;
        }

        new KsExpressAdShower(activity, adConfig, adCodeId, callback).loadAd(container);
    }

    /**
     * Returns 0 for any text Long.parseLong rejects, including null, empty or out-of-range values.
     * Callers therefore treat 0 as invalid, which also rejects a literal "0".
     */
    public long parseAdCodeId(String adCodeId) {
        long parsedAdCodeId = 0;
        try {
            parsedAdCodeId = Long.parseLong(adCodeId);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return parsedAdCodeId;
    }

    /**
     * Takes no ad-info argument: "28" always goes into appKey, and config values fill the other
     * fields. A null config leaves those fields unset.
     */
    public ChannelInfo.Builder newReportBuilder(String subChannel, String sdkName, AdConfig adConfig) {
        ChannelInfo.Builder builder = new ChannelInfo.Builder();
        builder.setSubChannel(subChannel).setSdkName(sdkName)
                .setAppKey("28");
        if (adConfig != null) {
            builder.setChannel(adConfig.getConfigKey())
                    .setAdChannel(adConfig.getPreferredAdTitle())
                    .setAppId(adConfig.getSceneName())
                    .setAdMedia(adConfig.getAdSceneId())
                    .setAdSource(adConfig.getAdUnitId())
                    .setRegion(adConfig.getPlatformName());
        }
        return builder;
    }

    public void reportEvent(String subChannel, String sdkName, AdConfig adConfig) {
        ChannelInfo channelInfo = newReportBuilder(subChannel, sdkName, adConfig)
                .build();
        report(channelInfo);
    }

    /**
     * The numeric SDK error code is stored as text in the userId field, under sub-channel
     * 9000000040.
     */
    public void reportError(String sdkName, AdConfig adConfig, int errorCode) {
        ChannelInfo.Builder builder = newReportBuilder("9000000040", sdkName, adConfig);
        builder.setUserId(String.valueOf(errorCode));
        final ChannelInfo channelInfo = builder.build();
        report(channelInfo);
    }

    /**
     * The duration goes into the timeout field under sub-channel 9000000039; the only caller here
     * passes milliseconds.
     */
    public void reportDuration(String sdkName, AdConfig adConfig, long duration) {
        ChannelInfo channelInfo = newReportBuilder("9000000039", sdkName, adConfig).setTimeout(duration)
                .build();
        report(channelInfo);
    }

    /**
     * Returns at once after the first success, via the static flag. Otherwise the SDK class's
     * private static sInited AtomicBoolean is read by reflection, and when it is false, initSdk
     * runs with the application and the given id. Any reflective failure, such as the class or
     * field being absent, prints the stack trace and returns false, so the calling request is
     * dropped.
     */
    private boolean isSdkReady(String appId) {
        if (sdkInited.get()) {
            return true;
        }

        try {
            Class<?> sdkClass = Class.forName("com.kwad.sdk.api.KsAdSDK");
            Field field = sdkClass.getDeclaredField("sInited");
            field.setAccessible(true);
            AtomicBoolean sInited = (AtomicBoolean) field.get(null);
            boolean inited = sInited.get();
            if (!inited) {
                inited = initSdk(ActivityStackManager.getApplication(), appId);
            }
            if (inited) {
                sdkInited.set(true);
            }
            return inited;

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Shared by all calls. It is set only once the SDK is seen or made initialized, and it is
     * never cleared.
     */
    private static AtomicBoolean sdkInited = new AtomicBoolean(false);
    public static final String TAG = "KSAdLoader";
}
