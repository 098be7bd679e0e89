/*
 * Declares the operations a platform loader implements: loading native, banner, interstitial,
 * reward-video and draw-video ads for a config, and showing an express ad into a container.
 * Results come back through the listener or callback passed in, not through return values.
 */
package com.to.adsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdConfig;
import com.to.adsdk.platform.callback.AdLoadCallback;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.loader.base.AdLoadListener;

public interface AdLoaderApi {
    void loadNativeAd(Context context, AdConfig posConfig, AdLoadListener listener);

    void loadBannerAd(Context context, AdConfig posConfig, AdLoadListener listener);

    void loadInterstitialAd(Context context, AdConfig posConfig, AdLoadListener listener);

    void loadRewardVideoAd(Context context, AdConfig posConfig, AdLoadListener listener);

    void loadDrawVideoAd(Context context, AdConfig posConfig, AdLoadCallback callback);

    void showExpressAd(Activity activity, AdConfig posConfig, ViewGroup container, InterstitialAdCallback callback);

}
