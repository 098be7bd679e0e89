/*
 * Callbacks a loader fires when a request starts, when an ad loads (possibly from cache), and when
 * loading fails.
 */
package com.to.adsdk.loader.base;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public interface AdLoadListener<T> {
    void onAdRequest(AdInfoReport requestInfo);

    void onAdLoaded(T ad, AdInfoReport requestInfo, boolean useCache);

    void onAdError(AdErrorInfo errorInfo, AdInfoReport requestInfo);
}
