/*
 * Holds the settings for one ad request plus a queue of candidate ad responses, with the front
 * candidate kept in currentAd. AdConfigBuilder fills the settings, looks its configKey up in
 * AdConfigManager, copies that list and moves its head into currentAd, so the queue keeps only the
 * fallbacks. The getters that read the current ad return "" when there is none, and moveToNextAd
 * replaces it with the next queued entry. copyFrom lets a second config take over the same trace
 * key, queue and current ad.
 */
package com.to.adsdk;

import android.text.TextUtils;

import java.util.LinkedList;

import app.config4.AdConfigManager;
import app.config4.FirstInitHelper;

import com.to.adsdk.nativead.style.NativeRenderStyleBase;
import com.to.base.network2.NetworkResponse;

public class AdConfig {

    private String adSceneId;
    private String slotId;
    /**
     * Filled from AdReporter.generateId() for each instance; build() does not overwrite it, so
     * only setConfigKey or copyFrom change it.
     */
    private String configKey = AdReporter.generateId();
    private String sceneName;
    private String adUnitId;

    private int width;
    private int height;
    private int priority;
    private NativeRenderStyleBase cacheEntry;
    private int retryCount;
    private boolean prefetch;
    private String platformName;

    // Current ad info
    public LinkedList<NetworkResponse> adQueue;
    public NetworkResponse currentAd;

    /**
     * Drops the boolean result; build() uses it to move the head of the queue into currentAd.
     */
    private void advanceAd() {
        moveToNextAd();
    }

    /**
     * Removes the head of adQueue and makes it currentAd, returning true. With no queue, an empty
     * queue or a null entry at the head it returns false and leaves currentAd as it was, though a
     * null head is still consumed. Each call shortens the queue by one, so repeated calls stop
     * succeeding once it is drained.
     */
    public boolean moveToNextAd() {
        if (adQueue == null || adQueue.isEmpty()) {
            return false;
        }
        NetworkResponse next = adQueue.poll();
        if (next != null) {
            currentAd = next;
            return true;
        }
        return false;
    }

    public boolean isPrefetch() {
        return prefetch;
    }

    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    public int getHeight() {
        return height;
    }

    public NativeRenderStyleBase getCacheEntry() {
        return cacheEntry;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getPriority() {
        return priority;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getCurrentAdId() {
        return currentAd == null ? "" : currentAd.getAdId();
    }

    public String getCurrentAdTitle() {
        return currentAd == null ? "" : currentAd.getAdTitle();
    }

    /**
     * If one title is empty the other is returned, even if it is empty too. Only when both are set
     * does FirstInitHelper.isWithinFirstDay() choose. Returns "" without a current ad.
     */
    public String getPreferredAdTitle() {
        if (currentAd != null) {
            if (TextUtils.isEmpty(currentAd.getFirstInitTitle())) {
                return currentAd.getDefaultTitle();
            }
            if (TextUtils.isEmpty(currentAd.getDefaultTitle())) {
                return currentAd.getFirstInitTitle();
            }
            return FirstInitHelper.isWithinFirstDay() ? currentAd.getFirstInitTitle() : currentAd.getDefaultTitle();
        }
        return "";
    }

    public String getCurrentAdSource() {
        return currentAd == null ? "" : currentAd.getAdSource();
    }

    public String getAdType() {
        return currentAd == null ? "" : currentAd.getAdType();
    }

    public String getPlatformId() {
        return currentAd == null ? "" : currentAd.getPlatformId();
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getWidth() {
        return width;
    }

    public String getConfigKey() {
        return configKey;
    }

    /**
     * True only for type codes "1", "4" and "7"; with no current ad getAdType() returns "", so
     * this is false.
     */
    public boolean isNativeType() {
        return "1".equals(getAdType()) || "4".equals(getAdType()) || "7".equals(getAdType());
    }

    public void setCurrentAd(NetworkResponse currentAd) {
        this.currentAd = currentAd;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    /**
     * Takes over the other config's trace key, queue and current ad; a null argument changes
     * nothing. The queue is shared by reference, so moveToNextAd on either config consumes entries
     * for both.
     */
    public void copyFrom(AdConfig ad) {
        if (ad != null) {
            this.configKey = ad.getConfigKey();
            this.adQueue = ad.adQueue;
            this.currentAd = ad.currentAd;
        }
    }

    public static class AdConfigBuilder {
        private String adSceneId;
        private String slotId;
        /**
         * Used in build() as the key for AdConfigManager's list and copied into sceneName, not
         * into the built config's configKey.
         */
        private String configKey;
        private String adUnitId;
        private String platformName;
        private boolean prefetch;

        private int width;
        private int height;
        private int priority;

        private NativeRenderStyleBase cacheEntry;
        private int retryCount;

        public AdConfigBuilder(String slotId) {
            this.slotId = slotId;
        }

        public AdConfigBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public AdConfigBuilder setPrefetch(boolean prefetch) {
            this.prefetch = prefetch;
            return this;
        }

        public AdConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public AdConfigBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public AdConfigBuilder setAdSceneId(String adSceneId) {
            this.adSceneId = adSceneId;
            return this;
        }

        public AdConfigBuilder setCacheEntry(NativeRenderStyleBase cacheEntry) {
            this.cacheEntry = cacheEntry;
            return this;
        }

        public AdConfigBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public AdConfigBuilder setConfigKey(String configKey) {
            this.configKey = configKey;
            return this;
        }

        public AdConfigBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public AdConfigBuilder setPlatformName(String platformName) {
            this.platformName = platformName;
            return this;
        }

        public AdConfig build() {
            AdConfig ac = new AdConfig();
            ac.slotId = this.slotId;
            ac.width = this.width;
            ac.height = this.height;
            ac.prefetch = prefetch;
            ac.adSceneId = adSceneId;
            // The lookup key doubles as the scene name that AdManager's logs and reports read
            // through getSceneName().
            ac.sceneName = configKey;

            // Initialize ad queue
            LinkedList adConfigList = AdConfigManager.getInstance().getAdConfigList(configKey);
            // A null or empty list leaves adQueue null, so advanceAd() finds nothing, currentAd
            // stays null and the ad getters return "".
            if (adConfigList != null && !adConfigList.isEmpty()) {
                // Copying keeps poll() from removing entries from the list AdConfigManager
                // returned.
                ac.adQueue = new LinkedList<>(adConfigList);
            }
            // Example: a list of three responses ends with the first as currentAd and the other
            // two left in adQueue.
            ac.advanceAd();
            ac.retryCount = retryCount;
            ac.cacheEntry = cacheEntry;
            ac.priority = priority;
            ac.adUnitId = adUnitId;
            ac.platformName = platformName;
            return ac;
        }
    }
}
