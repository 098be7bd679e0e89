/*
 * Stand-in for the Baidu Mobads SDK (content feed, CPU), which no Maven registry serves: one item
 * of the content feed. Every member has a "nothing" default (no value, no action), so an item
 * gives just what it has; the stand-in's items are content items with a type, a title and a
 * landing page.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBasicCPUData {
    default JSONObject getExtra() { return null; }
    default String getType() { return null; }
    default int getStyleType() { return 0; }
    default int getPresentationType() { return 0; }
    default boolean isTop() { return false; }
    default int getAttribute() { return 0; }
    default double getScore() { return 0; }
    default String getUpdateTime() { return null; }
    default long getCtime() { return 0; }
    default String getChannelName() { return null; }
    default String getChannelId() { return null; }
    default List<String> getSmallImageUrls() { return null; }
    default List<String> getImageUrls() { return null; }
    default int getCommentCounts() { return 0; }
    default int getPlayCounts() { return 0; }
    default String getAuthor() { return null; }
    default String getTitle() { return null; }
    default String getDesc() { return null; }
    default String getIconUrl() { return null; }
    default String getImage() { return null; }
    default String getThumbUrl() { return null; }
    default int getThumbWidth() { return 0; }
    default int getThumbHeight() { return 0; }
    default String getLabel() { return null; }
    default String getAdLogoUrl() { return null; }
    default String getBaiduLogoUrl() { return null; }
    default String getBrandName() { return null; }
    default int getDuration() { return 0; }
    default String getVUrl() { return null; }
    default int getActionType() { return 0; }
    default int getAdWidth() { return 0; }
    default int getAdHeight() { return 0; }
    default boolean isNeedDownloadApp() { return false; }
    default boolean isAutoplay() { return false; }
    default int getDownloadStatus() { return 0; }
    default String getHotWord() { return null; }
    default long getHotId() { return 0; }
    default boolean isCanGoLp() { return false; }
    default String getAppPrivacyUrl() { return null; }
    default String getAppPermissionUrl() { return null; }
    default String getAppVersion() { return null; }
    default String getAppPublisher() { return null; }
    default String getContentClickUrl() { return null; }
    default String getAppPackageName() { return null; }
    default JSONArray getDislikeReasons() { return null; }
    default void clickHotItem(View view) { }
    default void onImpression(View view) { }
    default void setStatusListener(CpuNativeStatusCB callback) { }
    default void handleClick(View view) { }
    default void handleDislikeClick(View view, int position) { }
    default void markDislike(String[] reasons) { }

    /** Status events of an app download started from an item; the stand-in downloads nothing. */
    interface CpuNativeStatusCB {
    }
}
