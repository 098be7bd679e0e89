/*
 * Loads a banner through the TA SDK and relays the outcome to an AdLoadListener, with
 * AdManager.showAd as the platform path. loadFromSdk creates the wrapper first so the SDK listener
 * can hand it back on success. It then attaches the SDK ad to the wrapper, starts the load, and
 * reports the request with an empty ad info.
 */
package com.to.adsdk.platform.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.banner.TABannerAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.ad.banner.TABannerWrapper;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.Logger;

import ad.model.AdErrorInfo;

/**
 * Banner 加载类
 */
public class BannerAdLoader extends BaseTAAdLoader<TABannerWrapper> {
    private final static String LOG_TAG = "ToTABannerAdLoader";

    public BannerAdLoader(Context context, AdConfig config,
            AdLoadListener<TABannerWrapper> listener) {
        super(context, config, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull final AdLoadListener listener) {
        final String unitId = config.getPreferredAdTitle();
        // Created before the SDK ad because the TAAdInfo branch of the listener passes this same
        // wrapper on, and the wrapper must hold the ad once it has loaded.
        final TABannerWrapper wrapper = new TABannerWrapper(context, config);
        TABannerAd taAd = new TABannerAd(context, unitId, new TAAdLoadListener() {
            @Override
            public void i1(TAAdInfo taAdInfo) {
                listener.onAdLoaded(wrapper, convertAdInfo(taAdInfo), false);
            }

            @Override
            public void i1(TAAdError taAdError) {
                Logger.error("ToSdk", LOG_TAG, "loadAdFromPlatform onAdError", taAdError, getPlacementName());
                // Errors carry the empty report because a failed load has no SDK ad info.
                listener.onAdError(new AdErrorInfo(taAdError), getEmptyResult());
            }
        });
        wrapper.setTaBannerAd(taAd);
        taAd.loadAd();
        listener.onAdRequest(getEmptyResult());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        AdManager.getInstance().showAd(context, config, listener);
    }
}
