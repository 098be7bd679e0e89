/*
 * Loads one ad for a configured placement, reusing cached ads and sharing work across loaders with
 * the same key. load checks for an abnormal user, then the current ad's cache, then the cache of
 * each entry in the config's ad queue, then whether the key is already in flight, and only then
 * calls the subclass's loadFromSdk with an internal listener. That listener marks the key as
 * loading, caches the ad for preloads or forwards it, falls through the ad queue on errors, and
 * resumes one parked loader. The loading set, cache and waiter stack are static and shared by
 * every loader.
 */
package com.to.adsdk.loader.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdReporter;
import com.to.adsdk.wrap.base.BaseAdWrap;
import com.to.base.common.Logger;
import com.to.base.network2.NetworkResponse;
import com.to.tosdk.ChannelInfo;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.abnormal.AbnormalUserChecker;

abstract public class BaseAdLoader<T extends BaseAdWrap> {
    /**
     * Keys with an SDK request in flight; a key is added in onAdRequest and removed on load or
     * error, so a second load for the same key waits instead of requesting again.
     */
    private static final Set<String> LOADING_KEYS = new HashSet<>();
    /**
     * Ads loaded ahead of use, keyed by cache key; there is at most one entry per key, so a later
     * preload replaces an earlier one.
     */
    private static final Map<String, AdCacheEntry> CACHE = new HashMap<>();
    /**
     * Loaders parked while their key was in flight; they are held softly and popped
     * last-in-first-out, so the newest waiter resumes first.
     */
    private static final Stack<SoftReference<BaseAdLoader>> LOADER_STACK = new Stack<>();

    private static final String TAG = "ToBaseAdLoader";

    protected Context context;
    protected AdConfig config;
    protected AdLoadListener listener;
    private String cacheKey;
    /**
     * Start of the current SDK request in epoch ms; zero means no pending request, which gives a
     * cost of 0 in the success report.
     */
    private long requestTime;

    public BaseAdLoader(Context context, AdConfig config, AdLoadListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
        // The key is the platform id and the current ad's sdk version joined by "#", e.g. "p1#v1".
        this.cacheKey = buildCacheKey(config.getPlatformId(), config.currentAd == null ? null : config.currentAd.getSdkVersion());
    }

    /**
     * Returns true whenever a valid cached ad exists for the current ad, even for a preload; a
     * preload leaves the entry in place and counts as already satisfied.
     */
    private boolean tryLoadFromCache() {
        @SuppressWarnings("unchecked") AdCacheEntry<T> cacheEntry = findCacheEntry(config.currentAd);
        if (cacheEntry != null) {
            T ad = cacheEntry.getAd();
            if (!isPreload() && listener != null) {
                Logger.info("ToSdk", TAG, "checkLoadFromCache", "缓存回调", getPlacementName());
                ad.setAd(config);
                handleCachedAd(ad);
                listener.onAdLoaded(ad, cacheEntry.requestInfo, true);
                // The entry under this loader's key is removed after delivery, so a cached ad
                // reaches only one caller.
                removeCache(cacheKey);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null when the stack is empty or the parked loader has been reclaimed; in that case
     * no waiter runs.
     */
    private BaseAdLoader popPendingLoader() {
        if (!LOADER_STACK.isEmpty()) {
            SoftReference<BaseAdLoader> reference = LOADER_STACK.pop();
            if (reference != null) {
                BaseAdLoader loader = reference.get();
                Logger.info("ToSdk", TAG, "popAdLoadListener", "reference.get() == null", loader == null, getPlacementName());
                return loader;
            }
        }
        return null;
    }

    /**
     * Only one waiter is resumed per finished request; it re-runs load and normally finds the freshly
     * cached ad.
     */
    private void loadNextPending() {
        BaseAdLoader loader = popPendingLoader();
        if (loader != null) {
            Logger.info("ToSdk", TAG, "checkToLoadNext", getPlacementName());
            loader.load();
        }
    }

    protected abstract void customizeReport(ChannelInfo.Builder builder);

    protected abstract void loadFromSdk(@NonNull final AdLoadListener listener);

    protected abstract void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener);

    protected void handleCachedAd(T ad) {

    }

    protected void onReportSent(ChannelInfo.Builder builder, AdInfoReport requestInfo) {

    }

    public boolean isPreload() {
        return config != null && config.isPrefetch();
    }

    public void load() {
        // Abnormal users get an immediate error of type 1 with code -9990, and there is no cache
        // lookup, request or waiter handling.
        if (AbnormalUserChecker.getInstance().isAbnormal()) {
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(1, String.valueOf(-9990), "ad abnormal"), AdManager.toAdInfo(config));
            }
            return;
        }
        // 先检查当前广告位的缓存
        if (tryLoadFromCache()) return;

        // Falls back through the config's ad queue: the first entry with a valid cached ad becomes
        // the current ad, and loading restarts via loadFromPlatform without an SDK request here.
        LinkedList<NetworkResponse> adQueue = config.adQueue;
        if (adQueue != null && !adQueue.isEmpty()) {
            // 广告配置列表中是否有可用的缓存
            for (NetworkResponse response : adQueue) {
                AdCacheEntry<T> cacheResp = findCacheEntry(response);
                if (cacheResp != null) {
                    Logger.info("ToSdk", TAG, "广告配置列表里是存在相同广告位缓存,以该广告位进行加载");
                    config.setCurrentAd(response);
                    loadFromPlatform(context, config, listener);
                    return ;
                }
            }
        }

        // Another loader has already requested this key. A preload simply stops, while a display
        // request parks itself and is re-run when that request finishes.
        if (LOADING_KEYS.contains(cacheKey)) {
            Logger.info("ToSdk", TAG, "load", "是否预加载: " + isPreload(), "当前相同id正在加载中...", getPlacementName());
            if (!isPreload()) {
                pushLoader(this);
            }
            return;
        }

        Logger.info("ToSdk", TAG, "load", "没匹配到缓存，从广告平台加载", getPlacementName());

        // The key is marked as loading and the timer started only when the subclass calls
        // onAdRequest on this listener.
        loadFromSdk(new AdLoadListener<T>() {
            @Override
            public void onAdRequest(AdInfoReport requestInfo) {
                Logger.info("ToSdk", TAG, "onAdRequest", getPlacementName());
                requestTime = System.currentTimeMillis();
                reportEvent("9000000038");
                LOADING_KEYS.add(cacheKey);
                if (listener != null) {
                    listener.onAdRequest(requestInfo);
                }
            }

            @Override
            public void onAdLoaded(T ad, AdInfoReport requestInfo, boolean useCache) {
                Logger.info("ToSdk", TAG, "onAdLoaded", getPlacementName());
                reportLoadSuccess(requestInfo);
                LOADING_KEYS.remove(cacheKey);
                // Preloads, and loads with no listener to receive the ad, store it so a later
                // load() picks it up through tryLoadFromCache.
                if (isPreload() || listener == null) {
                    Logger.info("ToSdk", TAG, "onAdLoaded", "广告缓存起来", getPlacementName());
                    // 预加载
                    AdCacheEntry<T> cacheEntry = new AdCacheEntry<>(ad, requestInfo);
                    CACHE.put(cacheKey, cacheEntry);
                } else {
                    Logger.info("ToSdk", TAG, "onAdLoaded", "广告直接回调", getPlacementName());
                    listener.onAdLoaded(ad, requestInfo, useCache);
                }

                // A waiter resumes after success or after an error.
                loadNextPending();
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo, AdInfoReport requestInfo) {
                Logger.info("ToSdk", TAG, "onAdError", errorInfo, getPlacementName());
                reportLoadError(errorInfo);
                LOADING_KEYS.remove(cacheKey);
                // moveToNextAd advances the config to the next queued ad. If it did, loading
                // restarts through loadFromPlatform and the caller sees no error yet.
                if (config.moveToNextAd()) {
                    loadFromPlatform(context, config, listener);
                } else if (listener != null) {
                    listener.onAdError(errorInfo, requestInfo);
                }
                loadNextPending();
            }
        });
    }

    /**
     * 完整的缓存 key
     */
    private static String buildCacheKey(String platformId, String sdkKey) {
        // A null part is concatenated as the text null, e.g. (p1, null) gives p1#null, so such
        // entries still share one key.
        return platformId + "#" + sdkKey;
    }

    private void removeCache(String cacheKey) {
        if (CACHE.containsKey(cacheKey)) {
            CACHE.remove(cacheKey);
        }
    }

    /* 独立接口判断广告缓存可用 */
    public static boolean isCached(String requestPlatformId, String requestSdkVersion) {
        // Read-only check: unlike getValidCache, it does not evict a cleared or invalid entry.
        boolean valid = false;
        String cacheKey = buildCacheKey(requestPlatformId, requestSdkVersion);
        AdCacheEntry entry = CACHE.get(cacheKey);
        if (entry != null) {
            BaseAdWrap ad = (BaseAdWrap) entry.getAd();
            valid = ad != null && ad.isValid();
        }
        return valid;
    }

    /**
     * Returns the ad only if its soft reference still holds it and isValid() is true; otherwise
     * the entry is evicted and null is returned.
     */
    private T getValidCache(String cacheKey) {
        AdCacheEntry entry = CACHE.get(cacheKey);
        if (entry != null) {
            final T ad = (T) entry.getAd();
            if (ad != null && ad.isValid()) {
                return ad;
            } else {
                CACHE.remove(cacheKey);
            }
        }
        return null;
    }

    /**
     * Returns the entry for a response's platform and SDK version only when getValidCache confirms
     * a live, valid ad, so this lookup also evicts stale entries.
     */
    private AdCacheEntry<T> findCacheEntry(NetworkResponse response) {
        if (response == null) return null;

        final String platformId = response.getPlatformId();
        final String sdkVersion = response.getSdkVersion();

        String cacheKey = buildCacheKey(platformId, sdkVersion);
        AdCacheEntry<T> cacheEntry = CACHE.get(cacheKey);

        Logger.info("ToSdk", TAG, "getValidCache", "缓存里是否有值", cacheEntry != null, sdkVersion);

        if (cacheEntry != null) {
            T ad = getValidCache(cacheKey);
            Logger.info("ToSdk", TAG, "getValidCache", "缓存是否存在有效广告", ad != null, sdkVersion);

            if (ad != null) {
                return cacheEntry;
            }
        }
        return null;
    }

    /**
     * Stored as a SoftReference, so a parked loader that nothing else references may be collected
     * and never resumed.
     */
    private void pushLoader(BaseAdLoader listener) {
        Logger.info("ToSdk", TAG, "addAdLoader", listener == null, getPlacementName());
        if (listener == null) return;
        SoftReference<BaseAdLoader> reference = new SoftReference<>(listener);
        LOADER_STACK.add(reference);
    }

    /**
     * Fills the common report fields from the config getters. The event code passed as appKey goes
     * into the sub-channel, and the placement name goes to union site for native configs or to ad
     * channel otherwise.
     */
    private ChannelInfo.Builder newReport(String appKey) {
        ChannelInfo.Builder builder = new ChannelInfo.Builder()
                .setSubChannel(appKey)
                .setSdkName(getUnitId())
                .setChannel(getSdkKey())
                .setAppId(getAppId())
                .setAdMedia(getSlotId())
                .setAdSource(getPlatformId())
                .setRegion(getPlacementId());
        if (config != null) {
            if (config.isNativeType()) {
                builder.setUnionSite(getPlacementName());
            } else {
                builder.setAdChannel(getPlacementName());
            }
        }
        return builder;
    }

    /**
     * customizeReport runs after the common fields, so subclasses can add to or override them, and
     * callers can still override its values afterwards.
     */
    private ChannelInfo.Builder createReport(String appKey) {
        ChannelInfo.Builder builder = newReport(appKey);
        customizeReport(builder);
        return builder;
    }

    public void reportLoadError(AdErrorInfo errorInfo) {
        ChannelInfo.Builder builder = createReport("9000000040");
        if (errorInfo != null) {
            // For type 3 errors only the error code is sent, in the device id field. Other types
            // send the error code as app key, overwriting any customized value, and the platform
            // code as device id.
            if (errorInfo.getErrorType() == 3) {
                builder.setDeviceId(errorInfo.getErrorCode());
            } else {
                builder.setAppKey(errorInfo.getErrorCode());
                builder.setDeviceId(errorInfo.getPlatformCode());
            }
        }
        sendReport(builder);
    }

    private void reportLoadSuccess(AdInfoReport requestInfo) {
        ChannelInfo.Builder builder = createReport("9000000039");
        long cost = 0L;
        // Cost is the time elapsed since onAdRequest, e.g. a request at 1000 and a load at 1450
        // gives 450. The start is then cleared, so a repeat success reports 0.
        if (requestTime != 0) {
            cost = System.currentTimeMillis() - requestTime;
            requestTime = 0L;
        }
        builder.setTimeout(cost);
        // The subclass hook runs after the timing is set and before the report is sent.
        onReportSent(builder, requestInfo);
        sendReport(builder);
    }

    protected void reportEvent(String appKey) {
        ChannelInfo.Builder builder = createReport(appKey);
        sendReport(builder);
    }

    private void sendReport(ChannelInfo.Builder builder) {
        ChannelInfo info = builder.build();
        AdReporter.report(info);
    }

    public String getAppId() {
        return config == null ? null : config.getSceneName();
    }

    public String getPlatformId() {
        return config == null ? null : config.getAdUnitId();
    }

    public String getPlacementId() {
        return config == null ? null : config.getPlatformName();
    }

    public String getPlacementName() {
        return config == null ? null : config.getPreferredAdTitle();
    }

    public String getUnitId() {
        return config == null ? null : config.getSlotId();
    }

    public String getSlotId() {
        return config == null ? null : config.getAdSceneId();
    }


    public String getSdkKey() {
        return config == null ? null : config.getConfigKey();
    }
}
