/*
 * Sends news-feed analytics. Each report method posts an Umeng event with a "from" parameter. Four
 * of the six also send a dot action to the server API, using a fixed numeric event id and the same
 * source string as the value. The class also checks whether a feed item is ad-typed and keeps a
 * feed id stored in shared preferences.
 */
package com.aldenex.wifimaster.newsfeed;

import android.text.TextUtils;

import analytics.umeng.UmengEventBuilder;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.to.base.common.SpHelper;
import com.to.base.network2.DotAction;
import com.to.base.network2.UserApi;

import java.util.UUID;

/**
 * 资讯流事件上报
 */
public class NewsFeedReporter {
    /**
     * Source tags passed by callers as the "from" parameter and the dot-action value.
     */
    public static final String SOURCE_MAIN_TAB = "main_tab";
    public static final String SOURCE_RESULT = "result";
    public static final String SOURCE_LOCKER = "locker";

    public static void reportFeedRequest(String feedsSource) {
        UmengEventBuilder.of("request_news_feeds")
                .addParam("from", feedsSource)
                .upload();
        UserApi.reportDotAction("", new DotAction.Builder()
                .setEventId("9000000086")
                .setValue(feedsSource)
                .build(), null);
    }

    public static void reportFeedShown(String feedsSource) {
        UmengEventBuilder.of("show_news_feeds")
                .addParam("from", feedsSource)
                .upload();
        UserApi.reportDotAction("", new DotAction.Builder()
                .setEventId("9000000087")
                .setValue(feedsSource)
                .build(), null);
    }

    public static void reportFeedAdClick(String adSource) {
        UmengEventBuilder.of("click_news_feeds_ad")
                .addParam("from", adSource)
                .upload();
        UserApi.reportDotAction("", new DotAction.Builder()
                .setEventId("9000000092")
                .setValue(adSource)
                .build(), null);
    }

    /**
     * Sends only the Umeng event and no dot action.
     */
    public static void reportCardShown(String itemSource) {
        UmengEventBuilder.of("show_news_card")
                .addParam("from", itemSource)
                .upload();
    }

    /**
     * Like reportCardShown, this sends only the Umeng event.
     */
    public static void reportFeedAdShown(String itemSource) {
        UmengEventBuilder.of("show_news_feeds_ad")
                .addParam("from", itemSource)
                .upload();
    }

    public static void reportCardClick(String itemSource) {
        UmengEventBuilder.of("click_news_card")
                .addParam("from", itemSource)
                .upload();
        UserApi.reportDotAction("", new DotAction.Builder()
                .setEventId("9000000090")
                .setValue(itemSource)
                .build(), null);
    }

    /**
     * Compares the item type to "ad" ignoring case; the item must be non-null because getType is
     * called on it.
     */
    public static boolean isAdItem(IBasicCPUData item) {
        return "ad".equalsIgnoreCase(item.getType());
    }

    /**
     * Returns the stored id if one exists. Otherwise it takes a random UUID, removes its dashes to
     * get 32 hex characters, keeps the first 16, and saves them. Every later call then returns
     * that same value.
     */
    public static String getFeedsUuid() {
        String key = "SP_KEY_BAI_DU_FEEDS_UUID";
        SpHelper sp = SpHelper.getInstance("cleaner_cache");
        String existUuid = sp.getString(key, "");
        if (!TextUtils.isEmpty(existUuid)) {
            return existUuid;
        }
        String uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        sp.putString(key, uuid);
        return uuid;
    }
}
