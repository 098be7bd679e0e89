/*
 * Runs up to two splash ads in one container and merges their callbacks into the single listener
 * given to loadSplashAds. Both ads are requested together. The first forwards every event, while
 * the second only keeps its loaded wrapper and forwards clicks, closes and post-load errors. When
 * the first ad closes, checkShowSecondSplash decides once whether the stored second ad replaces
 * the container's views, gated by a switch, a day-dependent breaker and a stored show count. pause
 * and resume let the host defer that decision: a close that arrives while paused is only recorded,
 * for the host to read later.
 */
package app.splash;

import android.app.Activity;
import android.view.ViewGroup;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import app.config4.FirstInitHelper;
import app.config3.FlagConfig;
import app.config3.SdkConfig2;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.splash.wrapper.SplashAdWrapper;
import com.to.base.common.Logger;
import com.to.base.common.TimedSpUtils;

/**
 * Shows a first splash ad in a container. When config allows and a second ad has loaded, it swaps
 * in a second splash after the first reports onInterstitialClosed. First-ad events go to one
 * external listener.
 */
public class DoubleSplashLoader {
    private static final String TAG = "DoubleSplashLoader";
    /**
     * 是否处于暂停状态
     */
    private boolean paused;
    /**
     * 暂停期间第一开屏是否已关闭
     */
    private boolean dismissedWhilePaused;
    /**
     * 当前是否已检查过双开屏
     */
    private boolean checkedSecondSplash;
    /**
     * 外部监听器
     */
    private InterstitialAdCallback listener;
    /**
     * 已加载的第二开屏广告
     */
    private SplashAdWrapper secondAd;

    /**
     * 是否能展示第二开屏
     *
     * @return 是否能展示
     */
    private boolean canShowSecondSplash() {
        // Checks run in order and the first failing one returns false: global switch, config
        // presence, breaker, then the show-count limit.
        if (!SdkConfig2.isDoubleSplash()) {
            Logger.debug("ToSdk",TAG,"isSecondSplashCanUsed","开关关闭");
            return false;
        }
        FlagConfig config = SdkConfig2.getDoubleSplashConfig();
        if (config == null) {
            Logger.debug("ToSdk", TAG, "双开屏配置为空, 不展示");
            return false;
        }
        // The breaker depends on FirstInitHelper.isWithinFirstDay: primarySwitch applies inside
        // that period and secondarySwitch after it.
        boolean breakerOn = FirstInitHelper.isWithinFirstDay() ? config.primarySwitch : config.secondarySwitch;
        if (!breakerOn) {
            Logger.debug("ToSdk",TAG,"isSecondSplashCanUsed","开关关闭");
            return false;
        }
        int times = config.value;
        // A value of zero or less means no limit. With value 2 and a stored count of 2, the check
        // 2 >= 2 holds and the second splash is refused.
        if (times > 0 && TimedSpUtils.getInt("sp_key_double_splash_show_times", 0) >= times) {
            Logger.debug("ToSdk", TAG, "isSecondSplashCanUsed", "次数超过限制", times);
            return false;
        }
        return true;
    }

    /**
     * 设置当前处于暂停状态
     */
    public void pause() {
        // Only the first ad's close callback reads this. While it is set, that close is recorded
        // in dismissedWhilePaused instead of acting.
        paused = true;
    }

    /**
     * 设置当前从暂停状态恢复
     */
    public void resume() {
        // Leaves dismissedWhilePaused untouched, and nothing in this class clears it, so the host
        // must read isDismissedWhilePaused itself.
        paused = false;
    }

    /**
     * Requests nothing when no config was given or canShowSecondSplash fails at request time. The
     * same check runs again in checkShowSecondSplash before display.
     */
    private void loadSecondSplash(Activity activity, AdConfig adConfig, ViewGroup container) {
        if (adConfig == null) {
            Logger.debug("ToSdk",TAG,"loadSecondSplash", "adInfo = null", "关闭第二闪屏");
            return;
        }
        if(!canShowSecondSplash()){
            return;
        }
        // The second ad targets the same container as the first, but its loaded callback only
        // keeps the wrapper, so display waits for checkShowSecondSplash.
        AdManager.getInstance().showAdInContainer(activity, adConfig, container, new InterstitialAdCallback() {
            @Override
            public void onInterstitialClicked(AdInfoReport adInfoReport) {
                Logger.debug("ToSdk", TAG, "loadSecondSplash", "onAdClicked");
                if (listener != null) {
                    listener.onInterstitialClicked(adInfoReport);
                }
            }

            @Override
            public void onInterstitialReady(AdInfoReport adInfoReport) {
                // Unlike the first ad's ready event, this one is not forwarded.
                Logger.debug("ToSdk", TAG, "loadSecondSplash", "onAdRequest",adInfoReport);
            }

            @Override
            public void onInterstitialClosed(AdInfoReport adInfoReport) {
                Logger.debug("ToSdk", TAG, "loadSecondSplash", "onAdDismissed");
                if (listener != null) {
                    listener.onInterstitialClosed(adInfoReport);
                }
            }

            @Override
            public void onInterstitialShown(AdInfoReport adInfoReport) {
                Logger.debug("ToSdk",TAG,"loadSecondSplash", "onAdShown");
                // Read-then-put raises the count that canShowSecondSplash compares against
                // config.value.
                int showTimes = TimedSpUtils.getInt("sp_key_double_splash_show_times", 0);
                TimedSpUtils.put("sp_key_double_splash_show_times", showTimes + 1);
            }

            @Override
            public void onInterstitialError(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport) {
                Logger.debug("ToSdk",TAG,"loadSecondSplash", "onAdError");
                // After the second ad was stored, an error still forwards onInterstitialClosed so
                // the listener's advance path runs.
                if(secondAd!=null && listener != null){
                    listener.onInterstitialClosed(adInfoReport);
                }
            }

            @Override
            public void onInterstitialLoaded(SplashAdWrapper splashAdWrapper, AdInfoReport adInfoReport) {
                Logger.debug("ToSdk",TAG,"loadSecondSplash", "onAdLoaded");
                // If the first ad already closed and the one-shot check already ran, this stored
                // wrapper is never shown by this class.
                secondAd = splashAdWrapper;
            }
        });
    }

    public void loadSplashAds(Activity activity, AdConfig firstAdConfig, AdConfig secondAdConfig, ViewGroup container, InterstitialAdCallback listener) {
        // Set before either request because every forwarding callback of both ads reads this
        // field.
        this.listener = listener;
        loadFirstSplash(activity, firstAdConfig, container);
        loadSecondSplash(activity, secondAdConfig, container);
    }

    /**
     * 暂停期间第一开屏是否已关闭
     */
    public boolean isDismissedWhilePaused() {
        return dismissedWhilePaused;
    }

    private void loadFirstSplash(Activity activity, AdConfig adConfig, ViewGroup container) {
        AdManager.getInstance().showAdInContainer(activity, adConfig, container, new InterstitialAdCallback() {
            @Override
            public void onInterstitialClicked(AdInfoReport adInfoReport) {
                Logger.debug("ToSdk",TAG,"loadFirstSplash", "onAdClicked");
                if (listener != null) {
                    listener.onInterstitialClicked(adInfoReport);
                }
            }

            @Override
            public void onInterstitialReady(AdInfoReport adInfoReport) {
                Logger.debug("ToSdk",TAG,"loadFirstSplash", "onAdRequest",adInfoReport);
                if (listener != null) {
                    listener.onInterstitialReady(adInfoReport);
                }
            }

            @Override
            public void onInterstitialClosed(AdInfoReport adInfoReport) {
                Logger.debug("ToSdk",TAG,"loadFirstSplash", "onAdDismissed",paused);
                // InternalSplashActivity reads isDismissedWhilePaused in onResume and calls
                // goNext, which runs checkShowSecondSplash itself.
                if (paused) {
                    dismissedWhilePaused = true;
                    return;
                }
                // When the second ad took over the container, the listener's close is withheld. It
                // arrives later from the second ad's close or error callback.
                boolean hasShowSecond = checkShowSecondSplash(activity, container);
                Logger.debug("ToSdk",TAG,"loadFirstSplash", "checkShowSecondSplash",hasShowSecond);
                if (!hasShowSecond) {
                    if (listener != null) {
                        listener.onInterstitialClosed(adInfoReport);
                    }
                }
            }

            @Override
            public void onInterstitialShown(AdInfoReport adInfoReport) {
                Logger.debug("ToSdk",TAG,"loadFirstSplash", "onAdShown");
                if (listener != null) {
                    listener.onInterstitialShown(adInfoReport);
                }
            }

            @Override
            public void onInterstitialError(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport) {
                Logger.debug("ToSdk",TAG,"loadFirstSplash", "onAdError");
                if (listener != null) {
                    listener.onInterstitialError(adErrorInfo, adInfoReport);
                }
            }

            @Override
            public void onInterstitialLoaded(SplashAdWrapper splashAdWrapper, AdInfoReport adInfoReport) {
                Logger.debug("ToSdk",TAG,"loadFirstSplash", "onAdLoaded");
                if (listener != null) {
                    listener.onInterstitialLoaded(splashAdWrapper, adInfoReport);
                }
            }
        });
    }

    /**
     * 检查能否展示第二开屏
     *
     * @return 是否展示第二开屏
     */
    public boolean checkShowSecondSplash(Activity activity, ViewGroup container) {
        Logger.debug("ToSdk", TAG, "checkShowSecondSplash", "mHasCheckShowSecond", checkedSecondSplash);
        // One-shot: the flag is set before the checks, so even a failed attempt blocks every later
        // call, including the one goNext makes after a close.
        if (checkedSecondSplash) {
            return false;
        }
        checkedSecondSplash = true;
        if (!canShowSecondSplash() || secondAd == null) {
            return false;
        }
        // Clears the first ad's views so the second replaces it instead of stacking on top.
        container.removeAllViews();
        secondAd.show(activity, container);
        Logger.debug("ToSdk", TAG, "checkShowSecondSplash", "show", true);
        return true;
    }
}
