/*
 * Turns an AdRequest into an AdConfig for each ad format (reward video, interstitial, native,
 * banner, draw video) and hands it to the AdManager singleton, adapting its load callbacks to the
 * caller's listener. Reward video goes through a fixed order of checks: the SdkConfig2 skip switch
 * first, then a hook config that reroutes to an interstitial request, then an AdConfigManager
 * switch that also reroutes to the interstitial path, and only then AdManager.preloadAd. The
 * preload entry points reuse the load paths with a prefetch flag and a null listener, so their
 * results are not passed to any listener. The only instance state is exitSplashEnabled. init
 * starts an unawaited request that sets it, and showExitSplashAd reads it, so the exit splash
 * stays off until init has run and its response has arrived.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.AdSourceInfo;
import ad.adapter.DelegatingAdListener;
import ad.banner.BannerAd;
import ad.banner.BannerListener;
import ad.nativead.callback.NativeAdCallback;
import ad.interstitial.DefaultInterstitialListener;
import ad.interstitial.InterstitialAd;
import ad.nativead.NativeAdListener;
import ad.nativead.NativeAdWrapper;
import ad.network.manager.NetworkManager;
import reward.video.callback.RewardVideoAd;
import reward.video.callback.RewardVideoAdapter;
import app.splash.ExitSplashActivity;
import app.splash.SplashFinishListener;
import app.config3.RewardVideoHookConfig;
import app.config3.SdkConfig2;
import app.config4.AdConfigManager;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.ad.banner.BaseBannerWrapper;
import com.to.adsdk.wrap.draw.BaseExpressAdWrap;
import com.to.adsdk.wrap.draw.ExpressAdListener;
import com.to.adsdk.interstitial.InterstitialWrapper;
import com.to.adsdk.interstitial.PassthroughInterstitial;
import com.to.adsdk.nativewrap.BaseNativeAd;
import com.to.adsdk.ad.reward.BaseRewardWrapper;
import com.to.adsdk.ad.reward.FallbackRewardWrapper;
import com.to.adsdk.platform.callback.AdLoadCallback;
import com.to.adsdk.gdt.AdResults;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.SpHelper;
import com.to.base.common.ThreadUtils;
import com.to.base.network2.NetworkResponse;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no ad objects itself; each load builds a fresh AdConfig, and results live only in the
 * wrappers handed to listeners.
 */
public class AdManagerImpl {

    public static final String TAG = "ToAdManagerImpl";

    /**
     * Starts false and is only written by the fetchExitSplashSwitch callback; a failed request or
     * bad JSON leaves the previous value in place.
     */
    private boolean exitSplashEnabled = false;

    /**
     * 判断是否有广告网缓存
     */
    public boolean hasCachedAd(String configKey) {

        // Checks the ad configs stored under the key in order and stops at the first cached one.
        // For example, with [A not cached, B cached], it returns true after B. A null list or a
        // list of only null entries returns false.
        AdConfigManager appConfig = AdConfigManager.getInstance();
        LinkedList<NetworkResponse> configs = appConfig.getAdConfigList(configKey);
        if (configs != null) {
            for (NetworkResponse config : configs) {
                if (config != null) {
                    // The cache check goes by the platform id plus SDK version pair of each
                    // config, not by the config key.
                    if (BaseAdLoader.isCached(config.getPlatformId(), config.getSdkVersion())) {//是否有缓存
                        return true;//有缓存的广告
                    }
                }
            }
        }
        return false;
    }

    /**
     * 激励视频预加载
     */
    public void preloadRewardVideoAd(final Context context, AdRequest adRequest) {
        Logger.debug("ToSdk", TAG, "preloadRewardVideoAd");
        if (adRequest == null) {
            return;
        }
        // Uses a null listener, so the preload only fills the cache and reports nothing back.
        loadRewardVideoAdInternal(context, adRequest, true, null);
    }

    /**
     * Thin lookup into AdConfigManager for the key; getCachedPlacement and getCachedExtra work the
     * same way with the other two value types.
     */
    public String getCachedConfig(String configKey) {
        return AdConfigManager.getInstance().getValueType1(configKey);
    }

    public String getCachedPlacement(String configKey) {
        return AdConfigManager.getInstance().getValueType2(configKey);
    }


    //init每次重新拉接口，并不等待
    private void fetchExitSplashSwitch() {
        // Called on every init and not awaited, so showExitSplashAd can run before the answer
        // arrives and then sees the old value.
        UserApi.getSysUserInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String message) {
                try {
                    JSONObject json = new JSONObject(message);
                    // optInt yields 0 when "status" is missing, so only {"status":1} turns the
                    // exit splash on; {"status":2} or an empty object turns it off.
                    exitSplashEnabled = json.optInt("status") == 1;
                } catch (JSONException ex) {
                    // A body that is not JSON leaves exitSplashEnabled unchanged.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });

    }




    /**
     * 信息流预加载
     */
    public void preloadNativeAd(final Context context, AdRequest adRequest) {
        // A null listener means loaded native ads are not handed to a caller, though the
        // NetworkManager step in the load callback still runs.
        loadNativeAdWithFlag(context, adRequest, true, null);
    }

    /**
     * A null request returns before any listener call, so callers with a null request get no
     * callback at all.
     */
    private void loadRewardVideoAdInternal(final Context context, final AdRequest adRequest, boolean preload, final RewardVideoAdapter listener) {
        if (adRequest == null) {
            return;
        }

        final String configKey = adRequest.getSourceId();
        final String sceneId = adRequest.getTitle();


        // Built before the branches because the skip branch needs its config key for the report
        // even though no request is made.
        final AdConfig mRewardConfig = new AdConfig.AdConfigBuilder("14")
                .setConfigKey(configKey)
                .setPrefetch(preload)
                .setAdSceneId(sceneId)
                .setAdUnitId(adRequest.getSubtitle())
                .setPlatformName(adRequest.getSlotId())
                .build();


        // When the switch is on, no network request is made: a listener gets a RewardVideoAd over
        // FallbackRewardWrapper, with a report built from the config key and scene, and fromCache
        // false.
        if (SdkConfig2.isAdGuoshenOn()) {
            Logger.debug("ToSdk", TAG, "loadRewardVideoAdInternal", "skipAd");
            if (listener != null) {
                AdInfoReport report = AdResults.buildResult(mRewardConfig.getConfigKey(), sceneId);
                listener.onPlayFailedWith(new RewardVideoAd(new FallbackRewardWrapper(mRewardConfig), listener), report, false);
            }
            return;
        }

        RewardVideoHookConfig hookConfig = SdkConfig2.getRewardVideoHook();
        if (hookConfig != null) {
            // A non-empty hooked key sends the request down the interstitial path under that key.
            // The original key is kept only as the scene name, and the unit id and platform name
            // from the request are not copied.
            String hookConfigKey = hookConfig.resolveHookScene(configKey);
            if (!TextUtils.isEmpty(hookConfigKey)) {
                AdConfig hookAdConfig = new AdConfig.AdConfigBuilder("13")
                        .setConfigKey(hookConfigKey)
                        .setPrefetch(preload)
                        .setAdSceneId(sceneId)
                        .build();
                hookAdConfig.setSceneName(configKey);
                // The hook branch returns here, so it takes precedence over the AdConfigManager
                // switch below.
                loadRewardVideoWithHookCount(context, hookAdConfig, listener);
                return;
            }
        }


        //default
        AdConfigManager appConfig = AdConfigManager.getInstance();

        // An enabled key reroutes the reward request to the interstitial loader with the same
        // AdRequest and preload flag.
        if (appConfig.isEnabled(configKey)) {
            loadRewardVideoAdWithFlag(context, adRequest, preload, listener);
            return;
        }


        // Both loadRewardVideoAd and the preload reach this call; the prefetch flag in
        // mRewardConfig is what tells them apart.
        AdManager.getInstance().preloadAd(context, mRewardConfig, new AdLoadListener<BaseRewardWrapper>() {
            @Override
            public void onAdRequest(AdInfoReport adInfoReport) {
                if (listener != null) {
                    // The request-started event is reported to the listener as onAdReady.
                    listener.onAdReady(adInfoReport);
                }
            }

            @Override
            public void onAdError(AdErrorInfo adError, AdInfoReport adInfoReport) {
                Logger.debug("ToSdk", TAG, "onError", adError);
                if (listener != null) {
                    listener.onPlayFailed(adError, adInfoReport);
                }
            }

            @Override
            public void onAdLoaded(BaseRewardWrapper adWrap, AdInfoReport adInfoReport, boolean fromCache) {
                Logger.debug("ToSdk", TAG, "onRewardVideoAdLoad", fromCache);
                if (listener != null) {
                    // The loaded wrapper reaches the listener through onPlayFailedWith, the same
                    // callback the skip branch uses, wrapped in a RewardVideoAd bound to the
                    // listener.
                    listener.onPlayFailedWith(new RewardVideoAd(adWrap, listener), adInfoReport, fromCache);
                }
            }
        });


    }

    /**
     * 激励视频
     */
    public void loadRewardVideoAd(Context context, AdRequest adRequest, RewardVideoAdapter listener) {
        Logger.debug("ToSdk", TAG, "loadRewardVideoAd");
        // Public entry with preload false; the listener receives every outcome of the branches in
        // loadRewardVideoAdInternal.
        loadRewardVideoAdInternal(context, adRequest, false, listener);
    }

    /**
     * 以插屏方式加载激励视频
     */
    private void loadRewardVideoAdWithFlag(Context context, AdRequest adRequest, boolean preload, RewardVideoAdapter listener) {
        // DelegatingAdListener lets the RewardVideoAdapter stand in where the interstitial path
        // expects a DefaultInterstitialListener.
        loadInterstitialAdInternal(context, adRequest, preload, new DelegatingAdListener(listener));
    }

    /**
     * hook激励模式
     *
     * @param mRewardConfig config
     * @param listener      监听器
     */
    private void loadRewardVideoWithHookCount(final Context context, final AdConfig mRewardConfig, final RewardVideoAdapter listener) {
        // Subclasses the delegating listener only to count shows; all other events pass through
        // unchanged.
        requestInterstitialAd(context, mRewardConfig, new DelegatingAdListener(listener) {
            @Override
            public void onAdShow(AdInfoReport adResult) {
                // super is called first so the caller's show callback runs before the counter is
                // updated.
                super.onAdShow(adResult);
                SpHelper sp = SpHelper.getInstance("sp_name_common");
                // The counter defaults to 0 in the "sp_name_common" store, so the first show
                // stores 1, the second 2, and so on.
                int count = sp.getInt("sp_key_reward_video_hook_count", 0);
                sp.putInt("sp_key_reward_video_hook_count", count + 1);
            }
        });
    }


    /**
     * 插屏视频
     *
     * @param context  context
     * @param adRequest request
     */
    public void loadInterstitialAd(Context context, AdRequest adRequest, DefaultInterstitialListener delegate) {
        Logger.debug("ToSdk", TAG, "loadInterstitialAd");
        // Public entry with preload false; a null delegate is allowed and makes the load silent.
        loadInterstitialAdInternal(context, adRequest, false, delegate);
    }


    /**
     * 插屏视频
     *
     * @param context  context
     * @param adRequest request
     * @param delegate  监听器
     */
    private void loadInterstitialAdInternal(final Context context, final AdRequest adRequest, boolean preload, final DefaultInterstitialListener delegate) {
        if (adRequest == null) {
            return;
        }
        // The scene id is kept apart because the skip branch needs it for the report.
        final String sceneId = adRequest.getTitle();
        final AdConfig mInterConfig = new AdConfig.AdConfigBuilder("13")
                .setConfigKey(adRequest.getSourceId())
                .setPrefetch(preload)
                .setAdSceneId(sceneId)
                .setAdUnitId(adRequest.getSubtitle())
                .setPlatformName(adRequest.getSlotId())
                .build();

        // The same skip switch as the reward path, but here the delegate gets onAdLoaded with an
        // InterstitialAd over PassthroughInterstitial, with fromCache false and no request made.
        if (SdkConfig2.isAdGuoshenOn()) {
            Logger.debug("ToSdk", TAG, "loadInterstitialAd", "skipAd");
            if (delegate != null) {
                AdInfoReport report = AdResults.buildResult(mInterConfig.getConfigKey(), sceneId);
                delegate.onAdLoaded(new InterstitialAd(new PassthroughInterstitial(mInterConfig), delegate), report, false);
            }
            return;
        }

        // Non-skipped interstitials go straight to AdManager; unlike the reward path, there is no
        // hook or AdConfigManager check here.
        requestInterstitialAd(context, mInterConfig, delegate);

    }


    /**
     * Shared by the plain interstitial path and the hooked reward path; every callback checks
     * delegate for null because preloads pass none.
     */
    private void requestInterstitialAd(Context context, AdConfig config, final DefaultInterstitialListener delegate) {
        // Uses AdManager.requestAd, whereas the default reward branch uses preloadAd.
        AdManager.getInstance().requestAd(context, config, new AdLoadListener<InterstitialWrapper>() {

            @Override
            public void onAdRequest(AdInfoReport adInfoReport) {
                if (delegate != null) {
                    delegate.onAdReady(adInfoReport);
                }
            }

            @Override
            public void onAdError(AdErrorInfo adError, AdInfoReport report) {
                Logger.debug("ToSdk", TAG, "onError", adError);
                if (delegate != null) {
                    delegate.onAdLoadFailed(adError, report);
                }
            }

            @Override
            public void onAdLoaded(InterstitialWrapper adWrap, AdInfoReport adInfoReport, boolean fromCache) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdLoaded", fromCache);
                if (delegate != null) {
                    // Each loaded wrapper gets a new InterstitialAd bound to the same delegate, so
                    // later show events reach that listener.
                    delegate.onAdLoaded(new InterstitialAd(adWrap, delegate), adInfoReport, fromCache);
                }
            }


        });
    }

    public String getCachedExtra(String configKey) {
        return AdConfigManager.getInstance().getValueType3(configKey);
    }


    /**
     * 信息流
     *
     * @param context   context
     * @param adRequest config
     * @param listener  监听器
     */
    public void loadNativeAd(final Context context, AdRequest adRequest, final NativeAdListener listener) {
        // Public entry with preload false.
        loadNativeAdWithFlag(context, adRequest, false, listener);
    }

    public void loadNativeAdWithFlag(final Context context, final AdRequest adRequest, boolean preload, final NativeAdListener listener) {
        if (adRequest == null) {
            return;
        }
        final String sourceId = adRequest.getSourceId();
        // The builder setters take the request fields as the code maps them: timeout to retry
        // count, listener to cache entry, background color to priority, plus width, height, unit
        // id and platform name.
        final AdConfig config = new AdConfig.AdConfigBuilder("11")
                .setConfigKey(sourceId)
                .setAdSceneId(adRequest.getTitle())
                .setPrefetch(preload)
                .setRetryCount(adRequest.getTimeout())
                .setCacheEntry(adRequest.getListener())
                .setPriority(adRequest.getBackgroundColor())
                .setWidth(adRequest.getWidth())
                .setHeight(adRequest.getHeight())
                .setAdUnitId(adRequest.getSubtitle())
                .setPlatformName(adRequest.getSlotId())
                .build();


        AdManager.getInstance().loadAd(context, config, new AdLoadListener<BaseNativeAd>() {


            @Override
            public void onAdError(AdErrorInfo adError, AdInfoReport report) {
                // Errors reach the listener with only the AdErrorInfo; the report is logged with
                // the source id but not passed on.
                Logger.debug("ToSdk", TAG, "loadNativeAd", "onError", adError.toString(), sourceId);
                if (listener != null) {
                    listener.onAdError(adError);
                }
            }

            @Override
            public void onAdLoaded(BaseNativeAd adWrap, AdInfoReport adInfoReport, boolean fromCache) {
                Logger.debug("ToSdk", TAG, "loadNativeAd", sourceId);
                if (listener != null) {
                    // The listener gets a NativeAdWrapper bound to itself, so later ad events go
                    // to the same listener.
                    listener.onAdLoaded(new NativeAdWrapper(adWrap, listener), adInfoReport, fromCache);
                }
                // Runs after the listener call and whether or not a listener exists, so preloaded
                // native ads are also handed to NetworkManager with their slot id and report.
                NetworkManager.getInstance().loadAdWithConfig(adWrap.getSlotId(), adInfoReport, adWrap);
            }

            @Override
            public void onAdRequest(AdInfoReport adInfoReport) {
            }
        });
    }

    /**
     * Preloads an interstitial ad.
     *
     * @param context   context
     * @param adRequest request
     */
    public void preloadInterstitialAd(Context context, AdRequest adRequest) {
        Logger.debug("ToSdk", TAG, "preloadInterstitialAd");
        if (adRequest == null) {
            return;
        }
        // Same silent-preload pattern as the reward and banner preloads: prefetch true, no
        // delegate.
        loadInterstitialAdInternal(context, adRequest, true, null);
    }

    /**
     * Always returns a new list, empty when the key has no configs. It holds one AdSourceInfo per
     * non-null config, in stored order.
     */
    public List<AdSourceInfo> getCachedAds(String configKey) {
        List<AdSourceInfo> adSourceList = new ArrayList<>();
        AdConfigManager appConfig = AdConfigManager.getInstance();
        LinkedList<NetworkResponse> configs = appConfig.getAdConfigList(configKey);
        if (configs != null) {
            for (NetworkResponse config : configs) {
                if (config != null) {
                    AdSourceInfo mAdSource = new AdSourceInfo(config);
                    adSourceList.add(mAdSource);
                }
            }
        }

        return adSourceList;
    }


    /**
     * 柔性模板广告
     *
     * @param context   context
     * @param adRequest request
     * @param callback  callback
     */
    public void loadDrawVideoAd(final Context context, AdRequest adRequest, final NativeAdCallback callback) {
        if (adRequest == null) {
            return;
        }
        final String sourceId = adRequest.getSourceId();
        final String sceneId = adRequest.getTitle();
        // Draw video has no preload variant, so no prefetch flag is set.
        final AdConfig configList = new AdConfig.AdConfigBuilder("15")
                .setConfigKey(sourceId)
                .setAdSceneId(sceneId)
                .setAdUnitId(adRequest.getSubtitle())
                .setPlatformName(adRequest.getSlotId())
                .build();

        AdManager.getInstance().loadDrawVideoAd(context, configList, new AdLoadCallback() {
            @Override
            public void onLoaded(BaseExpressAdWrap result) {
                Logger.debug("ToSdk", TAG, "loadDrawVideoAd", "onDrawVideoAdLoad", sourceId);
                // A loaded wrapper is not handed to the callback; it goes to rendering, and the
                // callback later gets a view or an error.
                renderDrawVideoAd(context, result, callback);
            }

            @Override
            public void onError(AdErrorInfo adError, AdInfoReport report) {
                Logger.debug("ToSdk", TAG, "loadDrawVideoAd", "toAdError", sourceId);
                if (callback != null) {
                    // Load errors and render errors both arrive at onAdError, so the callback
                    // cannot tell them apart by method.
                    callback.onAdError(adError);
                }
            }
        });
    }


    /**
     * 横幅广告
     *
     * @param context   context
     * @param adRequest config
     */
    public void loadBannerAd(final Context context, AdRequest adRequest, final BannerListener listener) {
        // Public entry with preload false.
        loadBannerAdWithFlag(context, adRequest, false, listener);
    }

    public void loadBannerAdWithFlag(final Context context, final AdRequest adRequest, boolean preload, final BannerListener listener) {
        if (adRequest == null) {
            return;
        }
        final String sourceId = adRequest.getSourceId();
        final AdConfig adConfig = new AdConfig.AdConfigBuilder("12")
                .setConfigKey(sourceId)
                .setAdSceneId(adRequest.getTitle())
                .setPrefetch(preload)
                .setWidth(adRequest.getWidth())
                .setHeight(adRequest.getHeight())
                .setAdUnitId(adRequest.getSubtitle())
                .setPlatformName(adRequest.getSlotId())
                .build();
        // Banners go through AdManager.showAd rather than loadAd or requestAd.
        AdManager.getInstance().showAd(context, adConfig, new AdLoadListener<BaseBannerWrapper>() {
            @Override
            public void onAdRequest(AdInfoReport adInfoReport) {

            }

            @Override
            public void onAdLoaded(BaseBannerWrapper adWrap, AdInfoReport adInfoReport, boolean fromCache) {
                if (listener != null) {
                    // BannerAd keeps adConfig alongside the wrapper and listener; when the
                    // listener is null (preload), no BannerAd is built.
                    BannerAd mBannerAd = new BannerAd(adConfig, adWrap, listener);
                    listener.onBannerLoaded(mBannerAd, adInfoReport, fromCache);
                }
            }


            @Override
            public void onAdError(AdErrorInfo adError, AdInfoReport adInfoReport) {
                if (listener != null) {
                    // Load failures are reported as onBannerShowFailed with both the error and the
                    // report.
                    listener.onBannerShowFailed(adError, adInfoReport);
                }
            }
        });
    }

    /**
     * 渲染柔性广告
     */
    private void renderDrawVideoAd(final Context context, final BaseExpressAdWrap nativeAdWrapper, final NativeAdCallback callback) {
        // Android views must be rendered on the main thread, so rendering runs inline there and is
        // posted to the main looper otherwise.
        boolean isMain = ThreadUtils.isMainThread();
        Logger.debug("ToSdk", TAG, "renderDrawVideoAdViewOnUIThread", isMain);
        if (isMain) {
            showDrawVideoAd(context, nativeAdWrapper, callback);
        } else {
            // A new Handler is made per post; it is bound to the main looper, not to the calling
            // thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDrawVideoAd(context, nativeAdWrapper, callback);
                }
            });
        }

    }


    /**
     * 横幅广告预加载
     */
    public void preloadBannerAd(Context context, AdRequest adRequest) {
        // Preload with a null listener, so the loaded banner is not wrapped or passed anywhere.
        loadBannerAdWithFlag(context, adRequest, true, null);
    }


    /**
     * 初始化
     */
    public void init() {
        // Only starts the exit-splash switch fetch; nothing else is set up here.
        fetchExitSplashSwitch();
    }


    /**
     * 显示退出开屏广告
     */
    public void showExitSplashAd(Activity activity, SplashFinishListener listener) {
        // Both the fetched switch and a valid activity are required; in every other case the
        // listener's onSplashDone is called at once so the caller's flow goes on without a splash.
        if (exitSplashEnabled && MachineUtils.isActivityValid(activity)) {//退出闪屏开关开
            ExitSplashActivity.start(activity, listener);
        } else {
            Logger.debug("ToSdk", TAG, "退出应该闪屏广告开关为关!");
            if (listener != null) {
                listener.onSplashDone();
            }
        }
    }


    /**
     * Each ExpressAdListener callback is forwarded to the NativeAdCallback only when it is
     * non-null.
     */
    private void showDrawVideoAd(Context context, BaseExpressAdWrap nativeAdWrapper, final NativeAdCallback callback) {
        nativeAdWrapper.renderView(context, new ExpressAdListener() {

            @Override
            public void onRenderSuccess(View adView) {
                if (callback != null) {
                    // The rendered view is passed to the caller, who is then responsible for
                    // attaching it.
                    callback.onViewRendered(adView);
                }
            }


            @Override
            public void onAdClicked(View view) {
                if (callback != null) {
                    callback.onAdClicked(view);
                }
            }


            @Override
            public void onRenderFail(AdErrorInfo adInfo) {
                if (callback != null) {
                    // Render failures reuse onAdError, the same callback used for load errors in
                    // loadDrawVideoAd.
                    callback.onAdError(adInfo);
                }
            }
        });
    }
}
