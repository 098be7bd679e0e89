/*
 * Holds one loaded ad behind a soft reference, so memory pressure may clear it, together with its
 * request info and its creation time in epoch milliseconds.
 */
package com.to.adsdk.loader.base;

import java.lang.ref.SoftReference;

import ad.model.AdInfoReport;

public class AdCacheEntry<T> {
    public SoftReference<T> adRef;
    public AdInfoReport requestInfo;
    public long createdTime;

    public AdCacheEntry(T ad, AdInfoReport requestInfo) {
        adRef = new SoftReference<>(ad);
        this.requestInfo = requestInfo;
        this.createdTime = System.currentTimeMillis();
    }

    /**
     * Returns null when no reference is set or the ad has already been reclaimed.
     */
    protected T getAd() {
        if (adRef != null) {
            return adRef.get();
        }
        return null;
    }
}
