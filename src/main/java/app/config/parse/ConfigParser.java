/*
 * Parses one remote-config JSON document into static state: a list of feed entries from "nodes"
 * and three PopupConfig objects from "main_item", "feeds_popup" and "feeds_bottom". Until load has
 * run, every getter returns null. Each section is parsed on its own, so a bad section leaves null,
 * or an empty list, for that part while the others still fill. The state is static and shared by
 * every caller, and each load that gets past the root object replaces all four values.
 */
package app.config.parse;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置解析器
 * <p>
 * 解析格式:
 * <pre>
 * {
 *   "nodes": [{"id": ..., "title": ..., "subtitle": ..., "url": ...}, ...],
 *   "main_item": {"sw": ..., "mobile_auto": ..., "time_interval": ..., "trigger_interval": ..., "count": ..., "nodes": [...]},
 *   "feeds_popup": {...},
 *   "feeds_bottom": {...}
 * }
 * </pre>
 */
public class ConfigParser {

    private static PopupConfig mainConfig;
    private static PopupConfig popupConfig;
    private static PopupConfig bottomConfig;
    private static List<ConfigEntry> feedItems;

    /**
     * 从 JSON 解析配置数据
     */
    public static void load(String json) {
        try {
            // If the text is not a JSON object, the catch below runs and none of the four fields
            // changes, so values from an earlier load remain.
            JSONObject root = new JSONObject(json);
            // A missing key yields text that is not an array, so parseFeeds leaves the list empty.
            parseFeeds(root.optString("nodes"));
            // A missing or malformed section makes parseConfig return null, so callers of the
            // getters must check for null.
            mainConfig = parseConfig(root.optString("main_item"));
            popupConfig = parseConfig(root.optString("feeds_popup"));
            bottomConfig = parseConfig(root.optString("feeds_bottom"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    private static PopupConfig parseConfig(String json) {
        try {
            JSONObject item = new JSONObject(json);
            PopupConfig config = new PopupConfig();
            // A flag is true only when the value is exactly 1; a missing or non-numeric key reads
            // as 0 and so gives false.
            config.isSwitchOn = item.optInt("sw") == 1;
            config.isMobileAuto = item.optInt("mobile_auto") == 1;
            config.timeInterval = item.optInt("time_interval");
            config.triggerInterval = item.optInt("trigger_interval");
            config.showCount = item.optInt("count");
            // Unlike the other keys, "nodes" is required. If it is absent or not an array, or if
            // any element cannot be read as an int, the whole section is dropped and null is
            // returned.
            JSONArray jsonNodes = item.getJSONArray("nodes");
            config.nodeIds = new int[jsonNodes.length()];
            for (int i = 0; i < jsonNodes.length(); i++) {
                config.nodeIds[i] = jsonNodes.getInt(i);
            }
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void parseFeeds(String json) {
        // The list is replaced before parsing begins, so a failure partway through keeps the
        // entries read so far and drops those from any earlier load.
        feedItems = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Each element is turned back into text and parsed again by parseFeed; an element
                // that does not parse as an object gives null and is skipped.
                String jsonItem = array.getString(i);
                ConfigEntry feed = parseFeed(jsonItem);
                if (feed != null) {
                    feedItems.add(feed);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    private static ConfigEntry parseFeed(String json) {
        try {
            JSONObject item = new JSONObject(json);
            ConfigEntry feed = new ConfigEntry();
            // Missing fields take the opt defaults, so even an empty object yields an entry, with
            // itemId 0.
            feed.itemId = item.optInt("id");
            feed.title = item.optString("title");
            feed.subtitle = item.optString("subtitle");
            feed.url = item.optString("url");
            return feed;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static PopupConfig getMainConfig() {
        return mainConfig;
    }

    @Nullable
    public static PopupConfig getPopupConfig() {
        return popupConfig;
    }

    @Nullable
    public static PopupConfig getBottomConfig() {
        return bottomConfig;
    }

    /**
     * Non-null, though possibly empty, once a load has got past the root object.
     */
    @Nullable
    public static List<ConfigEntry> getFeedItems() {
        return feedItems;
    }

}
