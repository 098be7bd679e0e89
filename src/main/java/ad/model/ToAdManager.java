/*
 * Gives the whole process one entry point to the ad engine by wrapping a single AdManagerImpl in a
 * lazily created singleton. init must be called first: until then every query returns null or
 * false, and every load, preload and show call returns without doing anything. After init, each
 * method passes its arguments straight to the matching AdManagerImpl method, and some of these
 * have different names, as noted below.
 */
package ad.model;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import ad.manager.AdManagerImpl;
import ad.banner.BannerListener;
import ad.interstitial.DefaultInterstitialListener;
import ad.nativead.NativeAdListener;
import ad.nativead.callback.NativeAdCallback;
import app.splash.SplashFinishListener;
import reward.video.callback.RewardVideoAdapter;

public class ToAdManager {
    public static final String TAG = "ToAdManager";
    /**
     * Created in the private constructor, so it exists before init but is not used until init has
     * run.
     */
    private AdManagerImpl adCore;
    /**
     * Set only after adCore.init() returns normally, so if init throws this stays false; nothing
     * sets it back to false.
     */
    private boolean initialized;

    /**
     * The holder class is initialized on the first call, which creates the one instance; JVM class
     * loading makes this happen once even when several threads call at the same time.
     */
    public static ToAdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public String getAdSourceKey(String sceneId) {
        if (!initialized) {
            return null;
        }

        return adCore.getCachedPlacement(sceneId);
    }

    public String getCacheInfo(String flag) {
        if (!initialized) {
            return null;
        }
        return adCore.getCachedExtra(flag);
    }

    public boolean isPlacementReady(String placementFlat) {
        if (!initialized) {
            return false;
        }
        return adCore.hasCachedAd(placementFlat);
    }

    /**
     * Before init this returns null, not an empty list, so callers must check for null.
     */
    public List<AdSourceInfo> getAdSources(String placementFlat) {
        if (!initialized) {
            return null;
        }
        return adCore.getCachedAds(placementFlat);
    }

    public String getPlacementInfo(String flag) {
        if (!initialized) {
            return null;
        }

        return adCore.getCachedConfig(flag);
    }

    private ToAdManager() {
        adCore = new AdManagerImpl();
    }


    /**
     * Passes the request to adCore.loadDrawVideoAd together with the NativeAdCallback.
     */
    public void loadRewardAd(Context context, AdRequest adRequest,NativeAdCallback callback) {
        if (!initialized) {
            return;
        }
        adCore.loadDrawVideoAd(context, adRequest, callback);
    }



    /**
     * When not initialized, the listener is never called, so a caller waiting for a load result
     * gets no callback.
     */
    public void loadNativeAd(Context context, AdRequest adRequest, NativeAdListener adListener) {
        if (!initialized) {
            return;
        }
        adCore.loadNativeAd(context,adRequest,adListener);
    }

    public void loadBannerAd(Context context, AdRequest adRequest, BannerListener adListener) {
        if (!initialized) {
            return;
        }
        adCore.loadBannerAd(context, adRequest, adListener);
    }

    /**
     * Passes the request to adCore.preloadBannerAd.
     */
    public void preloadAd(Context context,AdRequest adRequest) {
        if (!initialized) {
            return;
        }
        adCore.preloadBannerAd(context, adRequest);
    }

    public void preloadNativeAd(Context context, AdRequest adRequest) {
        if (!initialized) {
            return;
        }
        adCore.preloadNativeAd(context, adRequest);
    }

    /**
     * Passes the request to adCore.loadRewardVideoAd.
     */
    public void loadAdWithCallback(Context context, AdRequest adRequest,RewardVideoAdapter adListener) {
        if (!initialized) {
            return;
        }
        adCore.loadRewardVideoAd(context,adRequest, adListener);
    }

    /**
     * Passes the request to adCore.loadInterstitialAd.
     */
    public void loadAdWithBid(Context context, AdRequest adRequest,DefaultInterstitialListener adListener) {
        if (!initialized) {
            return;
        }
        adCore.loadInterstitialAd(context, adRequest, adListener);
    }


    /**
     * Passes the call to adCore.showExitSplashAd; before init the SplashFinishListener is not
     * called, so a caller waiting on it to continue will not be resumed.
     */
    public void showActivityAd(Activity activity, SplashFinishListener listener) {
        if (!initialized) {
            return;
        }
        adCore.showExitSplashAd(activity, listener);
    }

    public void preloadInterstitialAd(Context context, AdRequest adRequest) {
        if (!initialized) {
            return;
        }
        adCore.preloadInterstitialAd(context, adRequest);

    }


    public void preloadRewardVideoAd(Context context, AdRequest request) {
        if (!initialized) {
            return;
        }
        adCore.preloadRewardVideoAd(context, request);

    }

    /**
     * Calls adCore.init again on every call, because no check for an earlier init is made here.
     */
    public void init() {
        adCore.init();
        initialized = true;
    }

    static final class SingletonHolder {
        static final ToAdManager INSTANCE = new ToAdManager();


    }
}
