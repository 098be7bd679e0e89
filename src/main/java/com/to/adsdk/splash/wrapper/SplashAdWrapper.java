/*
 * Common base for each platform's splash wrapper. T is the wrapped SDK ad type, and subclasses
 * supply show into a container and getAd.
 */
package com.to.adsdk.splash.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.to.adsdk.AdConfig;
import com.to.adsdk.wrap.base.BaseAdWrap;

public abstract class SplashAdWrapper<T> extends BaseAdWrap {

    public SplashAdWrapper(AdConfig request) {
        super(request);
    }

    public abstract void show(Activity activity, ViewGroup container);

    public abstract T getAd();
}
