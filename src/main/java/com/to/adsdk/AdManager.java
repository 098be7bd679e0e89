/*
 * Chooses an ad loader for an AdConfig by its current ad's type code and forwards each load or
 * show request to it. createLoader walks the config's queue: when a type has no loader, or its
 * loader class is missing at runtime, it advances to the next queued ad and retries, and it
 * reports and logs once the queue is drained. Each public load or show method looks up its loader
 * through createLoader, which leaves the config's currentAd on the entry the loader was chosen
 * for, and turns a null loader into an error callback with code -9998. reportAdEvent and toAdInfo
 * copy the config's identifiers into report objects.
 */
package com.to.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.to.adsdk.splash.wrapper.SplashAdWrapper;
import com.to.adsdk.platform.callback.AdLoadCallback;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.gdt.ATAdLoader;
import com.to.adsdk.gdt.AdLoaderApi;
import com.to.adsdk.gdt.GdtAdLoader;
import com.to.adsdk.gdt.KsAdLoader;
import com.to.adsdk.gdt.TAAdLoader;
import com.to.adsdk.gdt.TtAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtils;
import com.to.tosdk.ChannelInfo;
import ad.abnormal.AbnormalUserChecker;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * 广告管理者，按配置的广告平台类型选择对应的加载器
 */
public class AdManager {

    public static final String TAG = "AdManager";

    /**
     * The holder class is initialized, and the single AdManager built, on the first getInstance()
     * call.
     */
    static final class SingletonHolder {
        static final AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Maps "1", "2", "3", "5" and "7" to their loaders; any other code, including "4", leaves the
     * result null. Example: a current ad of an unlisted type with one queued ad of type "2" fails
     * the switch, moveToNextAd makes the "2" entry current, and the recursive call returns
     * GdtAdLoader. Each retry consumes one queued entry, so the recursion depth is bounded by the
     * queue length.
     */
    private AdLoaderApi createLoader(AdConfig config) {
        AdLoaderApi ALA = null;
        try {
            if (config != null) {
                switch (config.getAdType()) {
                    case "1":
                        ALA = TtAdLoader.getInstance();
                        break;
                    case "2":
                        ALA = GdtAdLoader.getInstance();
                        break;
                    case "3":
                        ALA = KsAdLoader.getInstance();
                        break;
                    case "5":
                        ALA = ATAdLoader.getInstance();
                        break;
                    case "7":
                        ALA = TAAdLoader.getInstance();
                        break;
                }
            }
        } catch (NoClassDefFoundError error) {
            if (config != null) {
                Logger.error("ToSdk", TAG, "getAdLoader", error, "adPlatformType:" + config.getAdType());
            }
        }
        // A null config skips both the retry and the report and just returns null.
        if (ALA == null) {
            // Fall back to the next queued ad source and try again
            if (config != null) {
                if (config.moveToNextAd()) {
                    return createLoader(config);
                } else {
                    // Reached only when no queued entry produced a loader; the report reads the
                    // config's state after the queue was drained.
                    reportAdEvent("9000000075", config);
                    Logger.error("ToSdk", TAG, "AdSceneId: " + config.getSceneName(), config.getPreferredAdTitle(),
                            "没有找到有效配置，请检查对应渠道或配置");
                }
            }
        }
        return ALA;
    }

    /**
     * Same null-loader handling as the other entry points; on success the request goes to
     * loadRewardVideoAd.
     */
    public void preloadAd(Context context, AdConfig config, AdLoadListener adLoadCallback) {
        AdLoaderApi AL = createLoader(config);
        if (AL == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdErrorInfo(1,
                        String.valueOf(-9998), "no or wrong ad config"), toAdInfo(config));
            }
        } else {
            AL.loadRewardVideoAd(context, config, adLoadCallback);
        }
    }

    /**
     * Dispatches to loadNativeAd; by then createLoader may have advanced config to a later queued
     * ad.
     */
    public void loadAd(@NonNull Context context, @NonNull AdConfig config, AdLoadListener adLoadCallback) {
        AdLoaderApi AL = createLoader(config);
        if (AL == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdErrorInfo(1,
                        String.valueOf(-9998), "no or wrong ad config"), toAdInfo(config));
            }
        } else {
            AL.loadNativeAd(context, config, adLoadCallback);
        }
    }

    /**
     * Copies the config's identifiers into a ChannelInfo under the given sub-channel and hands it
     * to AdReporter; with a null config only the sub-channel is set.
     */
    public static void reportAdEvent(String subChannel, AdConfig config) {
        ChannelInfo.Builder builder = new ChannelInfo.Builder().setSubChannel(subChannel);
        if (config != null) {
            builder.setChannel(config.getConfigKey())
                    .setAdChannel(config.getPreferredAdTitle())
                    .setAppId(config.getSceneName())
                    .setAdMedia(config.getAdSceneId())
                    .setAdSource(config.getAdUnitId())
                    .setRegion(config.getPlatformName());
        }
        AdReporter.report(builder.build());
    }

    /**
     * Builds the AdInfoReport passed to error callbacks; a null config yields a report with none
     * of these fields set.
     */
    public static AdInfoReport toAdInfo(AdConfig config) {
        AdInfoReport.AdInfoReportBuilder builder = new AdInfoReport.AdInfoReportBuilder();
        if (config != null) {
            builder.setAdTraceId(config.getConfigKey())
                    .setAdScene(config.getAdSceneId())
                    .setAdSourceName(config.getSceneName())
                    .setAdPosId(config.getAdUnitId())
                    .setAdEntrance(config.getPlatformName());
        }
        return builder.build();
    }

    /**
     * Dispatches to loadInterstitialAd after the same loader lookup.
     */
    public void requestAd(@NonNull Context context, @NonNull AdConfig futureAd, AdLoadListener adLoadCallback) {
        AdLoaderApi adLoaderApi = createLoader(futureAd);
        if (adLoaderApi == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdErrorInfo(1,
                        String.valueOf(-9998), "no or wrong ad config"), toAdInfo(futureAd));
            }
        } else {
            adLoaderApi.loadInterstitialAd(context, futureAd, adLoadCallback);
        }
    }

    /**
     * Asks the chosen loader for loadBannerAd; no view is touched here.
     */
    public void showAd(Context context, AdConfig config, AdLoadListener adLoadCallback) {
        AdLoaderApi AL = createLoader(config);
        if (AL == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdErrorInfo(1,
                        String.valueOf(-9998), "no or wrong ad config"), toAdInfo(config));
            }
        } else {
            AL.loadBannerAd(context, config, adLoadCallback);
        }
    }

    /**
     * The abnormal-user check runs before createLoader, so a rejected call does not advance the
     * config's queue, and it reports -9990 instead of -9998.
     */
    public void showAdInContainer(final Activity activity, final AdConfig config, final ViewGroup container, final InterstitialAdCallback callback) {
        if (AbnormalUserChecker.getInstance().isAbnormal()) {
            if (callback != null) {
                callback.onInterstitialError(new AdErrorInfo(1, String.valueOf(-9990), "ad abnormal"), toAdInfo(config));
            }
            return;
        }
        AdLoaderApi AL = createLoader(config);
        if (AL == null) {
            if (callback != null) {
                callback.onInterstitialError(new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config"), toAdInfo(config));
            }
            return;
        }
        // Wraps the caller's callback so repeated close events from the loader reach it once; all
        // events are dropped when callback is null.
        InterstitialAdCallback finalCallback = new InterstitialAdCallback() {
            // Per call, onInterstitialClosed is forwarded at most once; every other event is
            // forwarded every time.
            private boolean closed;

            @Override
            public void onInterstitialClicked(AdInfoReport adInfoReport) {
                if (callback != null) {
                    callback.onInterstitialClicked(adInfoReport);
                }
            }

            @Override
            public void onInterstitialReady(AdInfoReport adInfoReport) {
                if (callback != null) {
                    callback.onInterstitialReady(adInfoReport);
                }
            }

            @Override
            public void onInterstitialClosed(AdInfoReport adInfoReport) {
                if (closed) {
                    return;
                }
                closed = true;
                if (callback != null) {
                    callback.onInterstitialClosed(adInfoReport);
                }
            }

            @Override
            public void onInterstitialShown(AdInfoReport adInfoReport) {
                if (callback != null) {
                    callback.onInterstitialShown(adInfoReport);
                }
            }

            @Override
            public void onInterstitialLoaded(SplashAdWrapper adWrapper, AdInfoReport adInfoReport) {
                if (callback != null) {
                    callback.onInterstitialLoaded(adWrapper, adInfoReport);
                }
            }

            @Override
            public void onInterstitialError(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport) {
                if (callback != null) {
                    callback.onInterstitialError(adErrorInfo, adInfoReport);
                }
            }
        };
        // On the main thread the container becomes visible before showExpressAd; from another
        // thread the change is posted to the UI thread and may land after showExpressAd starts,
        // and with a null activity it is not made visible at all.
        if (container.getVisibility() != View.VISIBLE) {
            if (ThreadUtils.isMainThread()) {
                container.setVisibility(View.VISIBLE);
            } else {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            container.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
        AL.showExpressAd(activity, config, container, finalCallback);
    }

    /**
     * Uses AdLoadCallback, whose error method is onError rather than onAdError, but otherwise
     * follows the same lookup and error path.
     */
    public void loadDrawVideoAd(Context context, AdConfig config, AdLoadCallback adLoadCallback) {
        AdLoaderApi AL = createLoader(config);
        if (AL == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onError(new AdErrorInfo(1,
                        String.valueOf(-9998), "no or wrong ad config"), toAdInfo(config));
            }
        } else {
            AL.loadDrawVideoAd(context, config, adLoadCallback);
        }
    }
}
