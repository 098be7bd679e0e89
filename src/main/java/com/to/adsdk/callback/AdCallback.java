/*
 * Callback contract for ad events: a click, a load that carries the BaseActivityRender and a flag,
 * and a show that carries an error info.
 */
package com.to.adsdk.callback;

import com.to.adsdk.render.activity.BaseActivityRender;

import sdk.adconfig.AdErrorInfo;
import sdk.adconfig.AdInfo;

public interface AdCallback {
    void onAdClicked(AdInfo adInfo);

    void onAdLoaded(BaseActivityRender baseActivityRender, AdInfo adInfo, boolean z);

    void onAdShown(AdErrorInfo adError, AdInfo adInfo);
}
