package com.to.adsdk.interstitial;

import android.app.Activity;

import com.to.adsdk.AdConfig;
import com.to.adsdk.wrap.base.BaseAdWrap;
import ad.interstitial.InterstitialAdListener;

/**
 * Base for all interstitial wrappers. Every shown subclass accepts a null listener in showAd and
 * then skips its callbacks.
 */
public abstract class InterstitialWrapper extends BaseAdWrap {

    public InterstitialWrapper(AdConfig request) {
        super(request);
    }

    public abstract void showAd(Activity activity, InterstitialAdListener listener);

    public interface AdStateListener {

        void onAdShow();

        void onAdClose();
    }
}
