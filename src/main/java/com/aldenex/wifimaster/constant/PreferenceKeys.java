/*
 * Collects string key constants that callers share, so each stored value is read and written under
 * exactly the same key.
 */
package com.aldenex.wifimaster.constant;

/**
 * Interface fields are implicitly public static final and compile-time constants are inlined into
 * callers, so changing a value needs every caller recompiled and leaves anything saved under the
 * old key unreachable.
 */
public interface PreferenceKeys {
    /**
     * Key strings mix several prefix and casing styles; each is matched exactly, so copy values
     * character for character rather than normalising case or prefix.
     */
    String BAI_DU_FEEDS_UUID_KEY = "SP_KEY_BAI_DU_FEEDS_UUID";
    String CLEANER_CACHE_KEY = "cleaner_cache";
    String FUNC_GUIDE_RECORD_KEY = "SP_KEY_SHOW_FUNC_GUIDE_RECORD";
    String FUNC_GUIDE_TIMES_KEY = "SP_KEY_SHOW_FUNC_GUIDE_TIMES";
    String FUNC_GUIDE_LAST_TIME_KEY = "SP_KEY_SHOW_FUNC_GUIDE_LAST_TIME";
    String ALL_CLEAN_SIZE_KEY = "key_all_clean_size";
    String USED_ONE_KEY_CLEAN_KEY = "sp_key_has_used_one_key_clean";
    String LOCKER_FEEDS_SHOW_TIME_KEY = "SP_KEY_LOCKER_FEEDS_SHOW_TIME";
    String NOTIFICATION_RED_DOT_KEY = "SP_KEY_NOTIFICATION_RED_DOT";
    String EXTERNAL_NEVER_NOTIFY_KEY = "SP_KEY_EXTERNAL_NEVER_NOTIFY";
    String SETTINGS_NOTIFICATION_SWITCH_KEY = "sp_key_settings_notification_switch";
    String SETTINGS_AD_SWITCH_KEY = "sp_key_settings_ad_switch";
    String FEEDS_VIDEO_TAB_RED_DOT_KEY = "sp_key_feeds_video_tab_red_dot";
    String SHOWN_LOCATION_PERMISSION_DIALOG_KEY = "sp_key_shown_location_permission_dialog";
    String NODE_FEEDS_POPUP_COUNT_KEY = "sp_key_node_feeds_popup_count";
    String NODE_FEEDS_POPUP_TIME_KEY = "sp_key_node_feeds_popup_time";
    String NODE_APK_FILE_DOWNLOAD_FINISH_KEY = "sp_key_node_apk_file_download_finish";
    /**
     * Keys come in families sharing a prefix, such as the three interstitial ones; every value
     * must stay distinct, since two keys with the same string would read and overwrite one stored
     * value.
     */
    String INTERSTITIAL_AD_TODAY_STR_KEY = "sp_key_interstitial_ad_today_str";
    String INTERSTITIAL_AD_SHOW_TIMES_KEY = "sp_key_interstitial_ad_show_times";
    String INTERSTITIAL_AD_SHOW_TIME_KEY = "sp_key_interstitial_ad_show_time";
    String ACC_LAST_TIME_KEY = "sp_key_acc_last_time";
    String AUTO_START_ACC_KEY = "sp_key_has_auto_start_acc";
    String NODE_FEEDS_POPUP_TRIGGER_COUNT_KEY = "sp_key_node_feeds_popup_trigger_count";
    String AUTO_WIDGET_TIME_KEY = "sp_key_auto_widget_time";
    String WIDGET_ADDED_KEY = "sp_key_widget_added";
    String TESTING_LAST_LIVE_TIME_KEY = "sp_key_testing_last_live_time";
    String FIRST_ENTER_KEY = "sp_key_first_enter";
    String PERMISSION_GUIDE_LAST_TIME_KEY = "sp_key_permission_guide_last_time";
    String FIRST_ENTER_MAIN_KEY = "sp_key_first_enter_main";
    String TODAY_STR_KEY = "sp_key_today_str";

    String EXTERNAL_GUIDE_SHOW_TIMES_KEY = "sp_key_external_guide_show_times";
    String EXTERNAL_GUIDE_SHOW_TIME_KEY = "sp_key_external_guide_show_time";
    String AUTO_SHOW_WALL_PAPER_KEY = "sp_key_auto_show_wall_paper";
}
