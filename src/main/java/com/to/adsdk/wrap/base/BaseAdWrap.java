/*
 * Holds the AdConfig an ad was loaded with and exposes its fields through null-safe getters. An ad
 * counts as valid for one hour from construction.
 */
package com.to.adsdk.wrap.base;

import com.to.adsdk.AdConfig;

public abstract class BaseAdWrap {

    protected AdConfig request;

    /**
     * 创建后的有效时长
     */
    private static final int EXPIRE_MS = 60 * 60 * 1000;

    private long loadTime;

    public BaseAdWrap(AdConfig request) {
        this.request = request;
        loadTime = System.currentTimeMillis();
    }

    public boolean isValid() {
        // EXPIRE_MS is 3,600,000 ms. An ad loaded at t is valid up to t + 3,599,999 and invalid
        // from t + 3,600,000; setAd does not reset loadTime.
        return (System.currentTimeMillis() - loadTime) < EXPIRE_MS;
    }

    public String getSlotId() {
        return request == null ? null : request.getSceneName();
    }

    public String getAdUnitId() {
        return request == null ? null : request.getAdSceneId();
    }

    public String getRequestId() {
        return request == null ? null : request.getPreferredAdTitle();
    }

    public String getSourceId() {
        return request == null ? null : request.getConfigKey();
    }

    public String getChannel() {
        return request == null ? null : request.getPlatformName();
    }

    public String getVersion() {
        return request == null ? null : request.getAdUnitId();
    }

    public void setAd(AdConfig ad) {
        if (ad == null) {
            return;
        }
        // The old config is passed to the new one's copyFrom before the swap; a null argument
        // leaves request unchanged.
        if (request != null) {
            ad.copyFrom(request);
        }
        request = ad;
    }
}
