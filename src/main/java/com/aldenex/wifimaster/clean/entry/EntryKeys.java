/*
 * Collects the string keys that name entries. SOURCE retention drops uses of the annotation after
 * compilation, but the constants stay available and compile into the code that uses them.
 */
package com.aldenex.wifimaster.clean.entry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EntryKeys {
    /** 主界面clean 垃圾清理入口. */
    String cleanEntryKey = "key_entry_main_clean";
    /** 主界面其他入口. */
    String otherEntryKey = "key_entry_main_other";

    String speedupEntryKey = "key_main_entry_speedup";      // 一键加速
    String coolingEntryKey = "key_main_entry_cooling";      // 手机降温
    String networkEntryKey = "key_main_entry_network";
    String speedTestEntryKey = "key_entry_speed_test";      // 网络测速
    String deepCleanEntryKey = "key_main_entry_deep_clean"; // 手机深度清理
    /**
     * BaseChatCleaner.postUpdate repeats the WeChat and QQ key strings literally, so renaming
     * either key here must be matched there.
     */
    String weChatEntryKey = "key_main_entry_we_chat";       // 微信清理
    String qqEntryKey = "key_main_entry_qq";                // QQ清理
    String appManagerEntryKey = "key_main_entry_app_manager";// 应用管理
    String shortVideoEntryKey = "key_main_entry_short_video";// 视频清理
    String wifiAntiRubEntryKey = "key_entry_wifi_anti_rub";// wifi防蹭网
    String widgetEntryKey = "key_main_entry_widget";        // 桌面小组件
}
