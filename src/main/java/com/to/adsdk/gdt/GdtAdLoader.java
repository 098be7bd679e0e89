/*
 * Singleton that routes each ad format to a GDT-based loader. Each implemented format first
 * initializes the GDT SDK, using the config's current ad source as app id. It then hands the
 * context, config and listener to a format loader (native, interstitial, reward video) or to a
 * splash wrapper, which performs the request. Formats without a GDT path, and interstitials given
 * a non-Activity context, either re-dispatch through AdManager after moveToNextAd() or report an
 * error. The report and stat builders copy the same AdConfig fields into ChannelInfo and
 * AdInfoReport records.
 */
package com.to.adsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.GDTAD;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.gdt.format.FormatAdLoader;
import com.to.adsdk.gdt.format.InterstitialLoader;
import com.to.adsdk.gdt.format.NativeExpressLoader;
import com.to.adsdk.gdt.format.NativeUnifiedLoader;
import com.to.adsdk.gdt.format.RewardVideoLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.platform.callback.AdLoadCallback;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.splash.wrapper.GDTSplashAdWrapper;
import com.to.base.common.Logger;
import com.to.tosdk.ChannelInfo;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import app.core.ActivityStackManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtAdLoader extends AbstractAdLoader {

    private static final String TAG21 = "GDTAdLoader";

    /**
     * Private so that instances come only from SingletonHolder; it logs the canonical name of the
     * SDK's GDTAD class.
     */
    private GdtAdLoader() {
        Logger.debug("ToSdk", TAG21, "GDTAdLoader", GDTAD.class.getCanonicalName());
    }

    //初始化
    private boolean initSdk(String appId) {
        Logger.debug("ToSdk", TAG21, "initSDK", "appId = ", appId);
        // Runs on every load call, not once, with appId taken from the config's current ad source;
        // the boolean from initWith decides whether the caller continues.
        return GDTADManager.getInstance().initWith(ActivityStackManager.getApplication(), appId);
    }

    @Override
    public void showExpressAd(Activity activity, AdConfig adConfig, ViewGroup viewGroup, InterstitialAdCallback adCallback) {
        if (adConfig == null) {
            return;
        }
        // When initialization fails the method only logs and returns, so adCallback receives
        // nothing on this path.
        if (!initSdk(adConfig.getCurrentAdSource())) {
            Logger.debug("ToSdk", TAG21, "GDTSDK未初始化!!!");
            return;
        }
        // Loading is delegated to the splash wrapper, which receives the activity, container and
        // callback.
        GDTSplashAdWrapper gdtSplashAdWrapper = new GDTSplashAdWrapper(activity, adConfig, viewGroup, adCallback);
        gdtSplashAdWrapper.loadAd();
    }

    @Override
    public void loadBannerAd(Context context, AdConfig adConfig, AdLoadListener adLoadListener) {
        String tMid = adConfig.getConfigKey();
        String pMid = adConfig.getPreferredAdTitle();
        String subChannel = adConfig.getSceneName();
        String adMedia = adConfig.getAdSceneId();
        Logger.debug("ToSdk", TAG21, "loadBannerAd", "no implementation");
        // No GDT banner load exists here. If adConfig.moveToNextAd() returns true, the same config
        // goes back to AdManager.showAd; otherwise the listener, if set, gets
        // CODE_NO_IMPLEMENTATION as the string "-9995".
        if (adConfig.moveToNextAd()) {
            AdManager.getInstance().showAd(context, adConfig, adLoadListener);
        } else {
            AdErrorInfo adErrorInfo = new AdErrorInfo(1, String.valueOf(CODE_NO_IMPLEMENTATION), MSG_NO_IMPLEMENTATION);
            if (adLoadListener != null) {
                adLoadListener.onAdError(adErrorInfo, buildStatInfo(adConfig));
            }
        }
    }

    @Override
    public void loadNativeAd(Context context, AdConfig adConfig, AdLoadListener adLoadListener) {
        if (adConfig == null) {
            return;
        }
        if (!initSdk(adConfig.getCurrentAdSource())) {
            Logger.debug("ToSdk", TAG21, "GDTSDK未初始化!!!");
            return;
        }
        // The ad id may be a JSON object, and one whose isExpressAd reads as 1 through optInt
        // selects the express loader. An empty id, a non-object id such as "12345" (JSONException,
        // caught), a missing key or any other value falls back to the unified loader.
        boolean isNativeExpress = false;
        String adId = adConfig.getCurrentAdId();
        if (!TextUtils.isEmpty(adId)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(adId);
                isNativeExpress = jsonObject.optInt("isExpressAd") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        FormatAdLoader<?> nativeUnifiedLoader;
        if (isNativeExpress) {
            nativeUnifiedLoader = new NativeExpressLoader(context, adConfig, adLoadListener);
        } else {
            nativeUnifiedLoader = new NativeUnifiedLoader(context, adConfig, adLoadListener);
        }
        nativeUnifiedLoader.load();
    }

    @Override
    public void loadInterstitialAd(@NonNull Context context, @NonNull AdConfig adConfig, AdLoadListener adLoadListener) {
        if (adConfig == null) {
            return;
        }
        if (!initSdk(adConfig.getCurrentAdSource())) {
            Logger.debug("ToSdk", TAG21, "GDTSDK未初始化!!!");
            return;
        }
        String tMid = adConfig.getConfigKey();
        String pMid = adConfig.getPreferredAdTitle();
        String subChannel = adConfig.getSceneName();
        String adMedia = adConfig.getAdSceneId();
        Logger.info("ToSdk", TAG21, "开始加载 插屏广告", adConfig);
        // InterstitialLoader casts the context to Activity, so a non-Activity context is handled
        // here. If moveToNextAd() is true, the request is re-sent through AdManager.requestAd; if
        // false, CODE_CONTEXT_NOT_ACTIVITY goes to the listener when one is set.
        boolean result = context instanceof Activity;
        if (!result) {
            Logger.error("ToSdk", TAG21, MSG_CONTEXT_NOT_ACTIVITY, adConfig);
            if (adConfig.moveToNextAd()) {
                AdManager.getInstance().requestAd(context, adConfig, adLoadListener);
            } else {
                AdErrorInfo adErrorInfo = new AdErrorInfo(1, String.valueOf(CODE_CONTEXT_NOT_ACTIVITY), MSG_CONTEXT_NOT_ACTIVITY);
                if (adLoadListener != null) {
                    adLoadListener.onAdError(adErrorInfo, buildStatInfo(adConfig));
                }
            }
            return;
        }
        new InterstitialLoader(context, adConfig, adLoadListener).load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdConfig adConfig, AdLoadCallback adLoadCallback) {
        String tMid = adConfig.getConfigKey();
        String pMid = adConfig.getPreferredAdTitle();
        String subChannel = adConfig.getSceneName();
        String adMedia = adConfig.getAdSceneId();
        Logger.debug("ToSdk", TAG21, "loadDrawVideoAd", "no implementation", subChannel, pMid);
        // Same fallback as loadBannerAd, but it retries through AdManager.loadDrawVideoAd and
        // reports through the callback's onError.
        if (adConfig.moveToNextAd()) {
            AdManager.getInstance().loadDrawVideoAd(context, adConfig, adLoadCallback);
        } else {
            AdErrorInfo adErrorInfo = new AdErrorInfo(1, String.valueOf(CODE_NO_IMPLEMENTATION), MSG_NO_IMPLEMENTATION);
            if (adLoadCallback != null) {
                adLoadCallback.onError(adErrorInfo, buildStatInfo(adConfig));
            }
        }
    }

    @Override
    public void loadRewardVideoAd(Context context, AdConfig adConfig, AdLoadListener adLoadListener) {
        if (adConfig == null) {
            return;
        }
        if (!initSdk(adConfig.getCurrentAdSource())) {
            Logger.debug("ToSdk", TAG21, "GDTSDK未初始化!!!");
            return;
        }
        // Unlike banner and draw video, reward video has a GDT loader, reached after the same null
        // and init checks as native and interstitial.
        new RewardVideoLoader(context, adConfig, adLoadListener).load();
    }

    /**
     * type becomes the sub-channel and sdkKey the SDK name, with app key fixed at "8", the same
     * value FormatAdLoader and buildStatInfo use. A null adConfig leaves the config-derived fields
     * unset instead of failing.
     */
    public ChannelInfo.Builder buildReport(String type, String sdkKey, AdConfig adConfig) {
        ChannelInfo.Builder builder = new ChannelInfo.Builder()
                .setSubChannel(type)
                .setSdkName(sdkKey)
                .setAppKey("8");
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

    public void reportRequest(String type, String sdkKey, AdConfig adConfig) {
        ChannelInfo channelInfo = buildReport(type, sdkKey, adConfig).build();
        report(channelInfo);
    }

    /**
     * The fixed string is passed as type and the caller's type as sdkKey, so the fixed string
     * lands in the sub-channel. When adError is present, its code is carried in the user id field,
     * e.g. code 123 becomes userId "123".
     */
    public void reportError(String type, AdConfig adConfig, AdError adError) {
        ChannelInfo.Builder builder = buildReport("9000000040", type, adConfig);
        if (adError != null) {
            builder.setUserId(String.valueOf(adError.getErrorCode()));
        }
        ChannelInfo channelInfo = builder.build();
        report(channelInfo);
    }

    public void reportTime(String type, AdConfig adConfig, long time) {
        // Uses the same argument swap as reportError, with its own fixed sub-channel, and stores
        // time in the timeout field.
        ChannelInfo channelInfo = buildReport("9000000039", type, adConfig).setTimeout(time).build();
        report(channelInfo);
    }

    public AdInfoReport buildStatInfo(@NonNull AdConfig adConfig) {
        AdInfoReport.AdInfoReportBuilder builder = new AdInfoReport.AdInfoReportBuilder()
                .setAdSource("8")
                .setAdTraceId(adConfig.getConfigKey())
                .setAdSourceAdId(adConfig.getPreferredAdTitle())
                .setAdScene(adConfig.getAdSceneId())
                .setAdSourceName(adConfig.getSceneName())
                .setAdPosId(adConfig.getAdUnitId())
                .setAdEntrance(adConfig.getPlatformName());
        return builder.build();
    }

    //-----------------------------单例模式----------------------------------
    static final class SingletonHolder {
        /**
         * The holder class is initialized on first access from getInstance, so the instance is
         * created lazily and once, with JVM class initialization making that thread-safe.
         */
        static final GdtAdLoader INSTANCE = new GdtAdLoader();
    }

    public static GdtAdLoader getInstance() {
        return GdtAdLoader.SingletonHolder.INSTANCE;
    }
}
