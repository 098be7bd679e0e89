/*
 * Adapts ad requests for the TTAdSdk source through one lazily created instance. Each load or show
 * method drops a null config, then calls ensureSdkReady, which initializes the SDK from the
 * config's current ad source and title when it is not yet initialized. It then either hands off to
 * a format-specific loader class or, for splash and draw ads, builds an AdSlot and loads directly.
 * A failed load can advance the config with moveToNextAd and retry through AdManager; otherwise it
 * passes an AdErrorInfo to the caller's callback. Load start, elapsed time and error codes go out
 * through report using ChannelInfo builders from buildReportRequest.
 */
package com.to.adsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.platform.callback.AdLoadCallback;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader.FeedAdLoader;
import com.to.adsdk.loader.FullScreenVideoAdLoader;
import com.to.adsdk.loader.InteractionExpressAdLoader;
import com.to.adsdk.loader.NativeExpressAdLoader;
import com.to.adsdk.loader.RewardVideoAdLoader;
import com.to.adsdk.wrap.draw.TtExpressAdWrap;
import com.to.adsdk.splash.wrapper.TTSplashAdWrapper;
import com.to.base.common.ScreenUtils;
import com.to.base.common.Logger;
import com.to.tosdk.ChannelInfo;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.network.manager.NetworkManager;
import app.core.ActivityStackManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲广告源加载器。
 */
public class TtAdLoader extends AbstractAdLoader {

    /**
     * Passed as the second argument to every Logger call in this class.
     */
    public static final String TAG6 = "TTAdLoader";

    /**
     * Holder idiom: the JVM initializes InstanceHolder, and so runs the private constructor, only
     * on the first call.
     */
    public static TtAdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns false without touching the SDK when either argument is null or empty. Otherwise it
     * returns true once TTAdSdk.init has been called, without checking an init result.
     */
    private boolean initTTAdSdk(String adId, String adName) {
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(adName)) {
            return false;
        }
        Logger.debug("ToSdk", TAG6, "initTTAdSdk start", adId, adName);
        // SDK debug output follows Logger.isEnabled(), so SDK logging is switched on and off
        // together with this library's logging.
        TTAdConfig adConfig = new TTAdConfig.Builder()
                .appId(adId)
                .useTextureView(true)
                .appName(adName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(Logger.isEnabled())
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false).build();
        TTAdSdk.init(ActivityStackManager.getApplication(), adConfig);
        Logger.debug("ToSdk", TAG6, "initTTAdSdk end");
        return true;
    }

    @Override
    public void loadBannerAd(Context context, AdConfig adConfig, AdLoadListener listener) {
        String key = adConfig.getConfigKey();
        String preferredAdTitle = adConfig.getPreferredAdTitle();
        String tag = adConfig.getSceneName();
        String platformCodeId = adConfig.getAdSceneId();
        // Banner ads are not loaded for this source. The request is only logged and then passed
        // on.
        Logger.debug("ToSdk", TAG6, "loadBannerAd", "no implementation", tag,
                preferredAdTitle);
        // moveToNextAd advances the config to its next candidate; when one exists, AdManager
        // retries showAd with it. Otherwise the listener gets type 1, code -9995.
        if (adConfig.moveToNextAd()) {
            AdManager.getInstance().showAd(context, adConfig, listener);
        } else if (listener != null) {
            listener.onAdError(new AdErrorInfo(1, String
                    .valueOf(-9995),
                    "method no implementation"), buildAdInfo(adConfig));
        }
    }

    @Override
    public void loadNativeAd(Context context, AdConfig adConfig, AdLoadListener listener) {
        // A null config, or an SDK that cannot be made ready, ends the call with no listener
        // callback at all.
        if (adConfig == null) {
            return;
        }
        boolean isTTSdkReady = ensureSdkReady(adConfig.getCurrentAdSource(), adConfig.getCurrentAdTitle());
        if (!isTTSdkReady) {
            Logger.debug("ToSdk", TAG6, "穿山甲SDK未初始化!!!");
            return;
        }
        // The current ad id may hold JSON. For example, {"isExpressAd":1} selects
        // NativeExpressAdLoader. An empty id, one that is not JSON (the JSONException is printed),
        // or any other value falls through to FeedAdLoader.
        String platformCodeId = adConfig.getCurrentAdId();
        boolean isExpressAd = false;
        if (!TextUtils.isEmpty(platformCodeId)) {
            try {
                JSONObject jsonObject = new JSONObject(platformCodeId);
                isExpressAd = jsonObject.optInt("isExpressAd") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isExpressAd) {
            NativeExpressAdLoader adLoader = new NativeExpressAdLoader(context, adConfig, listener);
            adLoader.load();
        } else {
            FeedAdLoader adLoader = new FeedAdLoader(context, adConfig, listener);
            adLoader.load();
        }
    }

    @Override
    public void loadInterstitialAd(Context context, AdConfig adConfig, AdLoadListener listener) {
        if (adConfig == null) {
            return;
        }
        boolean isTTSdkReady = ensureSdkReady(adConfig.getCurrentAdSource(), adConfig.getCurrentAdTitle());
        if (!isTTSdkReady) {
            Logger.debug("ToSdk", TAG6, "穿山甲SDK未初始化!!!");
            return;
        }
        String platformCodeId = adConfig.getCurrentAdId();
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(platformCodeId)) {
            try {
                jsonObject = new JSONObject(platformCodeId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // jsonObject stays null when the id is empty or unparsable, and optInt gives 0 for a
        // missing key. So only {"isFullScreenVideo":1} selects FullScreenVideoAdLoader; everything
        // else uses InteractionExpressAdLoader.
        boolean isFullScreenAd = jsonObject != null && jsonObject.optInt("isFullScreenVideo") == 1;
        if (isFullScreenAd) {
            FullScreenVideoAdLoader adLoader = new FullScreenVideoAdLoader(context, adConfig, listener);
            adLoader.load();
        } else {
            InteractionExpressAdLoader adLoader = new InteractionExpressAdLoader(context, adConfig, listener);
            adLoader.load();
        }
    }

    /**
     * Runs once, when InstanceHolder is initialized, and logs the SDK version reported by the ad
     * manager.
     */
    private TtAdLoader() {
        Logger.debug("ToSdk", TAG6, "TTAdLoader", TTAdSdk.getAdManager().getSDKVersion());
    }

    /**
     * Builds the report attached to every listener and callback outcome here. The source is fixed
     * at "15", the config key becomes the trace id, and the preferred title becomes the source ad
     * id.
     */
    public static AdInfoReport buildAdInfo(@NonNull AdConfig adInfo) {
        return new AdInfoReport.AdInfoReportBuilder()
                .setAdSource("15")
                .setAdTraceId(adInfo.getConfigKey())
                .setAdSourceAdId(adInfo.getPreferredAdTitle())
                .setAdScene(adInfo.getAdSceneId())
                .setAdSourceName(adInfo.getSceneName())
                .setAdPosId(adInfo.getAdUnitId())
                .setAdEntrance(adInfo.getPlatformName())
                .build();
    }

    /**
     * Sends a plain event. The load paths here call it with "9000000038" right after issuing a
     * request.
     */
    public void reportEvent(String tag, String platFormId, AdConfig config) {
        ChannelInfo.Builder channelInfo = buildReportRequest(tag, platFormId, config);
        report(channelInfo.build());
    }

    /**
     * The code travels in the userId field as a string. For example, a splash timeout is reported
     * as "-9999" under tag "9000000040".
     */
    public void reportErrorCode(String platFormId, AdConfig config, int code) {
        ChannelInfo.Builder channelInfo = buildReportRequest("9000000040", platFormId, config);
        channelInfo.setUserId(String.valueOf(code));
        report(channelInfo.build());
    }

    /**
     * The duration is the millisecond difference between System.currentTimeMillis() at load start
     * and at load success, carried in the timeout field.
     */
    public void reportDuration(String platFormId, AdConfig config, long duration) {
        ChannelInfo.Builder channelInfo = buildReportRequest("9000000039", platFormId, config);
        channelInfo.setTimeout(duration);
        report(channelInfo.build());
    }

    /**
     * Common builder: tag goes to subchannel, platFormId ("10" for splash, "15" for draw) to sdk
     * name, and app key is fixed at "15". Config fields are added only when config is non-null.
     * Callers must call build() and report it themselves.
     */
    public ChannelInfo.Builder buildReportRequest(String tag, String platFormId,
                                                  AdConfig config) {

        ChannelInfo.Builder channelInfo = new ChannelInfo.Builder().setSubChannel(tag)
                .setSdkName(platFormId)
                .setAppKey("15");
        if (config != null) {
            channelInfo.setChannel(config.getConfigKey())
                    .setAdChannel(config.getPreferredAdTitle())
                    .setAppId(config.getSceneName())
                    .setAdMedia(config.getAdSceneId())
                    .setAdSource(config.getAdUnitId())
                    .setRegion(config.getPlatformName());
        }
        return channelInfo;
    }

    /**
     * 确认穿山甲SDK已经初始化，未初始化时尝试初始化
     */
    private boolean ensureSdkReady(String ttAppId, String ttAppName) {
        // If the SDK is already initialized, nothing is re-initialized. Otherwise the current ad
        // source serves as the app id and the current title as the app name.
        boolean ready = TTAdSdk.isInitSuccess();
        if (!ready) {
            ready = initTTAdSdk(ttAppId, ttAppName);
        }
        return ready;
    }

    /**
     * Loads a splash ad for the caller's container, telling the callback it is ready before the
     * request is even issued. The AdSlot uses the preferred title as its code id and the config's
     * width and height as the accepted image size.
     */
    @Override
    public void showExpressAd(@NonNull Activity activity, @NonNull AdConfig adConfig,
                             ViewGroup container, InterstitialAdCallback interstitialAdCallback) {
        //获取Splash广告的Ad对象
        if (adConfig == null) {
            return;
        }
        boolean isTTSdkReady = ensureSdkReady(adConfig.getCurrentAdSource(), adConfig.getCurrentAdTitle());
        if (!isTTSdkReady) {
            Logger.debug("ToSdk", TAG6, "穿山甲SDK未初始化!!!");
            return;
        }
        String codeId = adConfig.getPreferredAdTitle();
        String aCodeId = adConfig.getAdSceneId();
        String configId = adConfig.getConfigKey();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot =
                new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(adConfig.getWidth(), adConfig.getHeight())
                        .build();
        Logger.info("ToSdk", TAG6, "开始加载 开屏广告", codeId);
        if (interstitialAdCallback != null) {
            interstitialAdCallback.onInterstitialReady(buildAdInfo(adConfig));
        }
        // Captured before the asynchronous request so that onSplashAdLoad can report the elapsed
        // milliseconds.
        long currentTimeMillis = System.currentTimeMillis();
        // The trailing 5000 is the load timeout in milliseconds passed to loadSplashAd. If no ad
        // arrives in time, onTimeout runs.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG6, "loadSplashAd onAdError", code, message, codeId);
                // The error code is reported first. Then the next candidate is shown in the same
                // container with the same callback, or the callback gets type 3 with the SDK's
                // code and message.
                reportErrorCode("10", adConfig, code);
                if (adConfig.moveToNextAd()) {
                    AdManager.getInstance().showAdInContainer(activity, adConfig, container,
                            interstitialAdCallback);
                } else if (interstitialAdCallback != null) {
                    interstitialAdCallback.onInterstitialError(new AdErrorInfo(3,
                            String.valueOf(code), message), buildAdInfo(adConfig));
                }
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                Logger.info("ToSdk", TAG6, "loadSplashAd onSplashAdLoad");
                // The wrapper is registered with NetworkManager under its slot id before the
                // callback receives it. The duration is reported even when there is no callback.
                if (interstitialAdCallback != null) {
                    TTSplashAdWrapper wrapper = new TTSplashAdWrapper(adConfig, ad, interstitialAdCallback);
                    NetworkManager.getInstance().loadAdWithSpec(wrapper.getSlotId(), buildAdInfo(adConfig), wrapper);
                    interstitialAdCallback.onInterstitialLoaded(wrapper, buildAdInfo(adConfig));
                }
                reportDuration("10", adConfig, System.currentTimeMillis() - currentTimeMillis);
            }

            @Override
            @MainThread
            public void onTimeout() {
                // Unlike onError, a timeout does not call moveToNextAd. It reports code -9999 to
                // the callback and to the error report.
                Logger.error("ToSdk", TAG6, "loadSplashAd onTimeout");
                if (interstitialAdCallback != null) {
                    interstitialAdCallback.onInterstitialError(new AdErrorInfo(1,
                            String.valueOf(-9999),
                            "time out"), buildAdInfo(adConfig));
                }
                reportErrorCode("10", adConfig, -9999);
            }
        }, 5000);
        // Records the start of the request under platform id "10", after the listener has been
        // handed to the SDK.
        reportEvent("9000000038", "10", adConfig);
    }

    @Override
    public void loadRewardVideoAd(Context context, AdConfig adConfig, AdLoadListener listener) {
        if (adConfig == null) {
            return;
        }
        boolean isTTSdkReady = ensureSdkReady(adConfig.getCurrentAdSource(), adConfig.getCurrentAdTitle());
        if (!isTTSdkReady) {
            Logger.debug("ToSdk", TAG6, "穿山甲SDK未初始化!!!");
            return;
        }
        // Reward video has no JSON switch on the ad id; RewardVideoAdLoader is used for every
        // ready request.
        RewardVideoAdLoader adLoader = new RewardVideoAdLoader(context, adConfig, listener);
        adLoader.load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdConfig adConfig, AdLoadCallback adLoadCallback) {
        if (adConfig == null) {
            return;
        }
        boolean isTTSdkReady = ensureSdkReady(adConfig.getCurrentAdSource(), adConfig.getCurrentAdTitle());
        if (!isTTSdkReady) {
            Logger.debug("ToSdk", TAG6, "穿山甲SDK未初始化!!!");
            return;
        }
        // The draw slot asks for one ad, an express view sized to the full screen converted from
        // pixels to dp, and a 640x320 image.
        String codeId = adConfig.getPreferredAdTitle();
        String aCodeId = adConfig.getAdSceneId();
        String configId = adConfig.getConfigKey();
        //创建draw广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(ScreenUtils.width),
                        ScreenUtils.px2dp(ScreenUtils.height)) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .setAdCount(1) //请求广告数量
                .build();
        //请求广告
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Start time for the duration that is reported on a successful load.
        long currentTimeMillis = System.currentTimeMillis();
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG6, "loadDrawVideoAd onAdError", code, message, codeId);
                // After reporting the code, the request retries through AdManager.loadDrawVideoAd
                // with the advanced config. Otherwise the callback gets type 3 with the SDK's
                // code.
                reportErrorCode("15", adConfig, code);
                if (adConfig.moveToNextAd()) {
                    AdManager.getInstance().loadDrawVideoAd(context, adConfig, adLoadCallback);
                } else if (adLoadCallback != null) {
                    adLoadCallback.onError(new AdErrorInfo(3,
                            String.valueOf(code), message), buildAdInfo(adConfig));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used. A null or empty list gives the callback code -9996,
                // with no fallback and no duration report.
                TTNativeExpressAd ad = ads == null || ads.isEmpty() ? null : ads.get(0);
                if (ad == null) {
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(new AdErrorInfo(1,
                                String.valueOf(-9996),
                                "ad is empty"), buildAdInfo(adConfig));
                    }
                    return;
                }
                // The duration is reported before onLoaded, so it is recorded whether or not a
                // callback is present.
                reportDuration("15", adConfig, System.currentTimeMillis() - currentTimeMillis);
                if (adLoadCallback != null) {
                    adLoadCallback.onLoaded(new TtExpressAdWrap(ad, adConfig));
                }
            }
        });
        // Records the start of the draw request under platform id "15".
        reportEvent("9000000038", "15", adConfig);
    }

    /**
     * Holds the singleton so that it is created on first access to getInstance, with thread safety
     * from class initialization.
     */
    static final class InstanceHolder {
        static final TtAdLoader INSTANCE = new TtAdLoader();
    }

}
