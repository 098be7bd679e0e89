/*
 * Persists popup counters in the "cleaner_cache" SpHelper store: a trigger count that callers
 * increment and reset, plus a show count and last-show timestamp that recordShow updates together.
 */
package com.aldenex.wifimaster.function.node.feeds.popup;

import com.to.base.common.SpHelper;

/**
 * 记录弹窗引导的展示次数
 */
public class PopupPrefs {

    private static SpHelper prefs;

    static {
        prefs = SpHelper.getInstance("cleaner_cache");
    }

    // 展示回调，记录次数和时间
    static void recordShow() {
        prefs.putLong("sp_key_node_feeds_popup_time", System.currentTimeMillis());
        // The count is read and written back plus one; an absent key reads as 0, so the first show
        // stores 1.
        int count = getShowCount();
        prefs.putInt("sp_key_node_feeds_popup_count", count + 1);
    }

    // 获取弹框之前的触发次数
    static int getTriggerCount() {
        return prefs.getInt("sp_key_node_feeds_popup_trigger_count", 0);
    }

    // 重置触发次数
    static void resetTriggerCount() {
        prefs.putInt("sp_key_node_feeds_popup_trigger_count", 0);
    }

    // 自增触发次数
    static void incrementTriggerCount() {
        int count = getTriggerCount();
        prefs.putInt("sp_key_node_feeds_popup_trigger_count", count + 1);
    }

    // 获取上一次展示的时间戳
    static long getLastShowTime() {
        // 0L means no show has been recorded yet.
        return prefs.getLong("sp_key_node_feeds_popup_time", 0L);
    }

    // 获取总的弹框历史展示次数
    static int getShowCount() {
        return prefs.getInt("sp_key_node_feeds_popup_count", 0);
    }
}
