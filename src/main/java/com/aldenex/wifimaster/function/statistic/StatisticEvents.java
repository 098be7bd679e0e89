/*
 * Event names as snake_case string constants in two sets. The top-level set covers popups, ads,
 * news feeds, the privacy prompt and floating entries. The nested FeatureEvents set covers the
 * tool functions, main tabs, widgets and app lifecycle. Only the string value travels in a report
 * built by StatisticReporter.reportEvent, so renaming a constant leaves what is sent unchanged,
 * while editing a value changes it. Values are compile-time constants, so classes that read them
 * pick up a new value only after they are recompiled.
 */
package com.aldenex.wifimaster.function.statistic;

public interface StatisticEvents {
    /**
     * Five popups, switch network, home, unlock, charge and unplug, each have the same six events:
     * show, click, click_no_prompt_from, trigger_page_from, show_page_from and show_ad_from, with
     * the popup name as suffix. The six are scattered through the list, so search by suffix when
     * changing one popup's set.
     */
    String SHOW_SWITCH_NETWORK_POPUP = "show_switch_network_popup";
    String SHOW_WIFI_DETAIL = "show_wifi_detail";
    String SHOW_FUNCTION_DETAIL = "show_function_detail";
    String CLICK_CAMERA_SCAN = "click_camera_scan";
    String CLICK_NO_PROMPT_FROM_UNPLUG_POPUP = "click_no_prompt_from_unplug_popup";
    String TRIGGER_POPUP_CONFIG_NULL = "trigger_popup_config_null";
    String CLICK_SUSPENSION_AD = "click_suspension_ad";
    String TRIGGER_PAGE_FROM_CHARGE_POPUP = "trigger_page_from_charge_popup";
    String REQUEST_NEWS_FEEDS = "request_news_feeds";
    String TRIGGER_PAGE_FROM_UNLOCK_POPUP = "trigger_page_from_unlock_popup";
    String CLICK_NO_PROMPT_FROM_UNLOCK_POPUP = "click_no_prompt_from_unlock_popup";
    String CLICK_LOCK_FEEDS_BUTTON = "click_lock_feeds_button";
    String CLICK_UNLOCK_POPUP = "click_unlock_popup";
    String SHOW_AD_FROM_HOME_POPUP = "show_ad_from_home_popup";
    String CLICK_NO_PROMPT_FROM_SWITCH_NETWORK_POPUP = "click_no_prompt_from_switch_network_popup";
    String CLICK_NO_PROMPT_FROM_HOME_POPUP = "click_no_prompt_from_home_popup";
    /**
     * Five events share the app_privacy_permission_ prefix: shown, yes, no, no_again and
     * back_confirm; they are spread over the list rather than kept together.
     */
    String APP_PRIVACY_PERMISSION_NO = "app_privacy_permission_no";
    String CLICK_FUNCTION_GUIDE = "click_function_guide";
    String SHOW_CAMERA_SCAN_RESULT = "show_camera_scan_result";
    String APP_PRIVACY_PERMISSION_BACK_CONFIRM = "app_privacy_permission_back_confirm";
    String SHOW_NEWS_FEEDS = "show_news_feeds";
    String SHOW_NEWS_DETAIL = "show_news_detail";
    String CLICK_UNPLUG_POPUP = "click_unplug_popup";
    String SHOW_NOTICE_CLEAN_RESULT = "show_notice_clean_result";
    String SHOW_NEWS_FEEDS_AD = "show_news_feeds_ad";
    String CLICK_SWITCH_NETWORK_POPUP = "click_switch_network_popup";
    String SHOW_PAGE_FROM_HOME_POPUP = "show_page_from_home_popup";
    String SHOW_LOCK_FEEDS = "show_lock_feeds";
    String SHOW_AD_FROM_UNLOCK_POPUP = "show_ad_from_unlock_popup";
    String MAIN_VIDEO_STAY_DURATION = "main_video_stay_duration";
    String APP_PRIVACY_PERMISSION_NO_AGAIN = "app_privacy_permission_no_again";
    /**
     * The detail click for the resident notification lives here, while its click and show events
     * sit in FeatureEvents as resident_notification_click and resident_notification_show.
     */
    String RESIDENT_NOTIFICATION_CLICK_DETAIL = "resident_notification_click_detail";
    String CLOSE_FUNCTION_GUIDE = "close_function_guide";
    String SHOW_HOME_POPUP = "show_home_popup";
    String INSERT_PHOTO_AD_SHOW = "insert_photo_ad_show";
    String SHOW_AD_FROM_UNPLUG_POPUP = "show_ad_from_unplug_popup";
    String SHOW_SUSPENSION_AD = "show_suspension_ad";
    /**
     * Its value keeps a capital P, unlike each other value in this file, so code comparing event
     * names with equals must use exactly this case.
     */
    String SHOW_NOTICE_CLEAN_PERMISSION = "show_notice_clean_Permission";
    String SHOW_PAGE_FROM_UNLOCK_POPUP = "show_page_from_unlock_popup";
    String CLICK_DESKTOP_FLOAT = "click_desktop_float";
    String CLICK_NOTICE_CLEAN = "click_notice_clean";
    String CLICK_RESULT_FEEDS_REFRESH = "click_result_feeds_refresh";
    String SHOW_CHARGE_POPUP = "show_charge_popup";
    String CLICK_CLOSE_FROM_PHONE_COOL_DETAIL = "click_close_from_phone_cool_detail";
    String APP_PRIVACY_PERMISSION_SHOWN = "app_privacy_permission_shown";
    String TRIGGER_PAGE_FROM_UNPLUG_POPUP = "trigger_page_from_unplug_popup";
    String SHOW_UNLOCK_POPUP = "show_unlock_popup";
    String CLICK_FUNCTION_DETAIL = "click_function_detail";
    String SHOW_PAGE_FROM_CHARGE_POPUP = "show_page_from_charge_popup";
    String SHOW_UNPLUG_POPUP = "show_unplug_popup";
    String CLICK_HOME_POPUP = "click_home_popup";
    String SHOW_AD_FROM_SWITCH_NETWORK_POPUP = "show_ad_from_switch_network_popup";
    String SHOW_NEWS_CARD = "show_news_card";
    String SHOW_PAGE_FROM_SWITCH_NETWORK_POPUP = "show_page_from_switch_network_popup";
    String CLICK_NEWS_CARD = "click_news_card";
    String TRIGGER_PAGE_FROM_HOME_POPUP = "trigger_page_from_home_popup";
    String CLICK_NO_PROMPT_FROM_CHARGE_POPUP = "click_no_prompt_from_charge_popup";
    String APP_PRIVACY_PERMISSION_YES = "app_privacy_permission_yes";
    String TRIGGER_PAGE_FROM_SWITCH_NETWORK_POPUP = "trigger_page_from_switch_network_popup";
    String CLICK_NEWS_FEEDS_AD = "click_news_feeds_ad";
    String CLICK_CLOSE_FROM_PHONE_SPEED_DETAIL = "click_close_from_phone_speed_detail";
    String SHOW_AD_FROM_CHARGE_POPUP = "show_ad_from_charge_popup";
    String CLICK_PERMISSION_VISIT_APP_SUCCEED = "click_permission_visit_app_succeed";
    String CLICK_CHARGE_POPUP = "click_charge_popup";
    String SHOW_DESKTOP_FLOAT = "show_desktop_float";
    String SHOW_PAGE_FROM_UNPLUG_POPUP = "show_page_from_unplug_popup";
    String SHOW_FUNCTION_GUIDE = "show_function_guide";

    // function 功能相关的
    interface FeatureEvents {
        /**
         * Members of FeatureEvents, nested in an interface, are implicitly public and static and
         * are read as StatisticEvents.FeatureEvents.NAME. A class implementing StatisticEvents
         * still has to qualify these constants with FeatureEvents.
         */
        String SHOW_SPEED_TEST_RESULT = "show_speed_test_result";
        String CLICK_MAIN_PROTECT_NET = "click_main_protect_net";
        String SHOW_PROTECT_NET_RESULT = "show_protect_net_result";
        String SHOW_RUBBISH_CLEAN_DETAIL = "show_rubbish_clean_detail";
        String RESIDENT_NOTIFICATION_CLICK = "resident_notification_click";
        String CLICK_INSTALL_APP_BTN = "click_install_app_btn";
        String CLICK_LOW_POWER_BTN = "click_low_power_btn";
        String SHOW_VIDEO_CLEAN_RESULT = "show_video_clean_result";
        String SHOW_PHONE_COOL_DETAIL = "show_phone_cool_detail";
        /**
         * Install and uninstall each have a show, a button click and a result event, for example
         * show_install_app, click_install_app_btn and show_install_app_result.
         */
        String CLICK_UNINSTALL_APP_BTN = "click_uninstall_app_btn";
        /**
         * WeChat and QQ cleaning share one naming shape: click_main_, show_*_rubbish,
         * click_*_category, click_*_category_clean, click_*_clean_btn and show_*_clean_result.
         */
        String CLICK_WECHAT_CLEAN_BTN = "click_wechat_clean_btn";
        String CLICK_PERMISSION_DETAIN_OPEN = "click_permission_detain_open";
        String CLICK_MAIN_VIDEO_CLEAN = "click_main_video_clean";
        String CLICK_QQ_CATEGORY_CLEAN = "click_qq_category_clean";
        String SHOW_QQ_RUBBISH = "show_qq_rubbish";
        String CLICK_MAIN_QQ_CLEAN = "click_main_qq_clean";
        String CLICK_MAIN_PHONE_SPEED = "click_main_phone_speed";
        String SHOW_VIDEO_RUBBISH = "show_video_rubbish";
        String SHOW_QQ_CLEAN_RESULT = "show_qq_clean_result";
        /**
         * Deep clean has four file categories: useless apk, repeat file, trash file and huge file.
         * Each has a show_deep_clean_ event and a matching click_clean_ event further down, beside
         * show_deep_clean_detail and show_deep_clean_result.
         */
        String SHOW_DEEP_CLEAN_USELESS_APK = "show_deep_clean_useless_apk";
        String SHOW_INSTALL_APP = "show_install_app";
        String SHOW_LOW_POWER_RESULT = "show_low_power_result";
        String SHOW_DEEP_CLEAN_REPEAT_FILE = "show_deep_clean_repeat_file";
        String CLICK_PERMISSION_DETAIN_ABANDON = "click_permission_detain_abandon";
        /**
         * Pairs with CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE_SUCCEED further down, in the same
         * way the wall paper permission events pair a click or show with a _succeed value. The
         * permission detain events are named show, open and abandon.
         */
        String CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE = "click_permission_accessibility_assistance";
        String CLICK_CLEAN_USELESS_APK = "click_clean_useless_apk";
        String SHOW_LOW_POWER = "show_low_power";
        String SET_PERMISSION_WALL_PAPER_SUCCEED = "set_permission_wall_paper_succeed";
        String CLICK_RUBBISH_CLEAN_BTN = "click_rubbish_clean_btn";
        String CLICK_MAIN_RUBBISH_DETAIL = "click_main_rubbish_detail";
        String SHOW_WECHAT_CLEAN_RESULT = "show_wechat_clean_result";
        String CLICK_MAIN_DEEP_CLEAN = "click_main_deep_clean";
        String RESIDENT_NOTIFICATION_SHOW = "resident_notification_show";
        String SHOW_DEEP_CLEAN_TRASH_FILE = "show_deep_clean_trash_file";
        String SHOW_PHONE_COOL_RESULT = "show_phone_cool_result";
        /**
         * Four quit_app_ events, trigger, action, show_page and show_ad, sit together here,
         * echoing the trigger_page_from, show_page_from and show_ad_from names of the outer
         * popups.
         */
        String QUIT_APP_ACTION = "quit_app_action";
        String QUIT_APP_SHOW_AD = "quit_app_show_ad";
        String QUIT_APP_SHOW_PAGE = "quit_app_show_page";
        String QUIT_APP_TRIGGER = "quit_app_trigger";
        String SHOW_NETWORK_IMPROVE_RESULT = "show_network_improve_result";
        String CLICK_MAIN_NETWORK_IMPROVE = "click_main_network_improve";
        String CLICK_SOFTWARE_DELETE_BTN = "click_software_delete_btn";
        String SHOW_SOFTWARE_MANAGE_LIST = "show_software_manage_list";
        String CLICK_MAIN_SOFTWARE_MANAGE = "click_main_software_manage";
        String APP_START = "app_start";
        String CLICK_PHONE_COOL_BTN = "click_phone_cool_btn";
        String ACTIVE_BACKGROUND_PROCESS = "active_background_process";
        String SHOW_UNINSTALL_APP = "show_uninstall_app";
        String ABTEST_FAILED = "abtest_failed";
        String CLICK_MAIN_PHONE_COOL = "click_main_phone_cool";
        String CLICK_MAIN_PERMISSION_GUIDE = "click_main_permission_guide";
        String ABTEST_SUCCEED = "abtest_succeed";
        String SET_AUTO_PERMISSION_WALL_PAPER_SUCCEED = "set_auto_permission_wall_paper_succeed";
        String SHOW_PHONE_SPEED_RESULT = "show_phone_speed_result";
        String CLICK_QQ_CATEGORY = "click_qq_category";

        String SHOW_DEEP_CLEAN_DETAIL = "show_deep_clean_detail";
        /**
         * Widget events are click_main_widget, show_widget_guide, add_widget_succeed, and
         * delete_widget_succeed further down.
         */
        String CLICK_MAIN_WIDGET = "click_main_widget";
        String SHOW_WIDGET_GUIDE = "show_widget_guide";
        String ADD_WIDGET_SUCCEED = "add_widget_succeed";
        String CLICK_CLEAN_TRASH_FILE = "click_clean_trash_file";
        String CLICK_MAIN_WECHAT_CLEAN = "click_main_wechat_clean";
        String SHOW_INSTALL_APP_RESULT = "show_install_app_result";
        String CLICK_WECHAT_CATEGORY = "click_wechat_category";
        String CLICK_CLEAN_HUGE_FILE = "click_clean_huge_file";
        String SHOW_MAIN = "show_main";
        String CLICK_PHONE_SPEED_BTN = "click_phone_speed_btn";
        String CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE_SUCCEED = "click_permission_accessibility_assistance_succeed";
        String SHOW_PHONE_SPEED_DETAIL = "show_phone_speed_detail";
        String CLICK_PERMISSION_WALL_PAPER = "click_permission_wall_paper";
        String CLICK_MAIN_RUBBISH_CLEAN = "click_main_rubbish_clean";
        String CLICK_VIDEO_CLEAN_BTN = "click_video_clean_btn";
        String SHOW_DEEP_CLEAN_HUGE_FILE = "show_deep_clean_huge_file";
        String SHOW_RUBBISH_CLEAN_RESULT = "show_rubbish_clean_result";
        String SHOW_AUTO_PERMISSION_WALL_PAPER = "show_auto_permission_wall_paper";
        String CLICK_QQ_CLEAN_BTN = "click_qq_clean_btn";
        String CLICK_WECHAT_CATEGORY_CLEAN = "click_wechat_category_clean";
        String PULL_LIVE = "pull_live";
        String SHOW_WECHAT_RUBBISH = "show_wechat_rubbish";
        String PERMISSION_DETAIN_SHOW = "permission_detain_show";
        String CLICK_CLEAN_REPEAT_FILE = "click_clean_repeat_file";
        String SHOW_UNINSTALL_APP_RESULT = "show_uninstall_app_result";
        String DELETE_WIDGET_SUCCEED = "delete_widget_succeed";
        String CLICK_MAIN_WIFI_SPEED = "click_main_wifi_speed";
        String CLICK_MAIN_WIFI_TEST = "click_main_wifi_test";
        String SHOW_WIFI_SPEED_RESULT = "show_wifi_speed_result";
        String SHOW_DEEP_CLEAN_RESULT = "show_deep_clean_result";
        String SHOW_WIFI_TEST_RESULT = "show_wifi_test_result";
        /**
         * WIFI_ON and WIFI_OFF form a pair, as do the four tab shows below, video, news, wifi and
         * mine, which sit alongside SHOW_MAIN above.
         */
        String WIFI_ON = "wifi_on";
        String WIFI_OFF = "wifi_off";
        String SHOW_VIDEO = "show_video";
        String SHOW_NEWS = "show_news";
        String SHOW_WIFI = "show_wifi";
        String SHOW_MINE = "show_mine";
        /**
         * Pairs with SHOW_SPEED_TEST_DETAIL here and SHOW_SPEED_TEST_RESULT at the top of
         * FeatureEvents. Many main-page features follow the same naming, click_main_X then
         * show_X_detail or show_X_result.
         */
        String CLICK_MAIN_SPEED_TEST = "click_main_speed_test";
        String SHOW_SPEED_TEST_DETAIL = "show_speed_test_detail";
    }
}
