/*
 * Represents a native-ad slot that can sit in the same feed list as content items, because it
 * implements the content-item interface. It carries only an AdScene and a View. The scene getter
 * returns the scene, and getType returns the "native_ad" tag so list code can tell the slot apart.
 * Every other getter returns null, 0 or false, and every action method does nothing.
 */
package com.aldenex.wifimaster.newsfeed;

import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.aldenex.wifimaster.constant.AdScene;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdData implements IBasicCPUData {

    /**
     * Differs from the "ad" type that NewsFeedReporter.isAdItem matches, so isAdItem returns false
     * for this item.
     */
    public static final String TYPE_NATIVE_AD = "native_ad";
    /**
     * Set only by the constructor; this class offers no setter for it.
     */
    private AdScene scene;

    public NativeAdData(AdScene scene) {
        this.scene = scene;
    }

    public AdScene getScene() {
        return scene;
    }

    /**
     * Public and never assigned in this class; callers store and read the ad's view here directly.
     */
    public View view;

    /**
     * Returns null rather than an empty object, so callers must check for null before reading
     * extras.
     */
    @Override
    public JSONObject getExtra() {
        return null;
    }

    @Override
    public String getType() {
        return TYPE_NATIVE_AD;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public int getPresentationType() {
        return 0;
    }

    @Override
    public boolean isTop() {
        return false;
    }

    @Override
    public int getAttribute() {
        return 0;
    }

    @Override
    public double getScore() {
        return 0;
    }

    @Override
    public String getUpdateTime() {
        return null;
    }

    @Override
    public long getCtime() {
        return 0;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public String getChannelId() {
        return null;
    }

    /**
     * Both image-list getters return null, not empty lists, so code that iterates them needs a
     * null check.
     */
    @Override
    public List<String> getSmallImageUrls() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public int getCommentCounts() {
        return 0;
    }

    @Override
    public int getPlayCounts() {
        return 0;
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getThumbUrl() {
        return null;
    }

    @Override
    public int getThumbWidth() {
        return 0;
    }

    @Override
    public int getThumbHeight() {
        return 0;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getAdLogoUrl() {
        return null;
    }

    @Override
    public String getBaiduLogoUrl() {
        return null;
    }

    @Override
    public String getBrandName() {
        return null;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public String getVUrl() {
        return null;
    }

    @Override
    public int getActionType() {
        return 0;
    }

    @Override
    public int getAdWidth() {
        return 0;
    }

    @Override
    public int getAdHeight() {
        return 0;
    }

    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public boolean isAutoplay() {
        return false;
    }

    @Override
    public int getDownloadStatus() {
        return 0;
    }

    @Override
    public String getHotWord() {
        return null;
    }

    @Override
    public long getHotId() {
        return 0;
    }

    @Override
    public boolean isCanGoLp() {
        return false;
    }

    @Override
    public String getAppPrivacyUrl() {
        return null;
    }

    @Override
    public String getAppPermissionUrl() {
        return null;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getAppPublisher() {
        return null;
    }

    @Override
    public String getContentClickUrl() {
        return null;
    }

    @Override
    public String getAppPackageName() {
        return null;
    }

    @Override
    public JSONArray getDislikeReasons() {
        return null;
    }

    /**
     * Clicks, impressions and dislikes on this item are ignored here; any handling has to happen
     * wherever the view is managed.
     */
    @Override
    public void clickHotItem(View view) {

    }

    @Override
    public void onImpression(View view) {

    }

    /**
     * The listener is discarded, so no status callbacks ever come from this item.
     */
    @Override
    public void setStatusListener(CpuNativeStatusCB cpuNativeStatusCB) {

    }

    @Override
    public void handleClick(View view) {

    }

    @Override
    public void handleDislikeClick(View view, int i) {

    }

    @Override
    public void markDislike(String[] strings) {

    }
}
