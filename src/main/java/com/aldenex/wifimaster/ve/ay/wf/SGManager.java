/*
 * Decides whether a popup may be shown outside the app and uploads analytics for each of its
 * stages. canShowExternalGuide runs a chain of checks against remote config and against state kept
 * in the "cleaner_cache" preference store. saveGuideShow must be called after a popup appears, so
 * that the daily count and last-show time used by those checks move forward. The on* methods map a
 * trigger source to analytics event names and upload them, and do nothing for sources without a
 * mapping.
 */
package com.aldenex.wifimaster.ve.ay.wf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.lib.common.utils.DateUtils;
import com.lib.common.utils.Logger;
import com.to.base.common.SpHelper;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.function.statistic.StatisticReporter;
import com.aldenex.wifimaster.launchsource.SplashSource;

import analytics.umeng.UmengEventBuilder;
import app.core.ActivityStackManager;
import app.config3.AdConfigHolder;
import app.config3.RemoteConfig;
import app.core.base.ui.ExternalBaseActivity;

public class SGManager {
    private static final String TAG = "SuperGuideManager";
    /**
     * Shared store for the last show time, today's show count, and the date string that count
     * belongs to.
     */
    private static SpHelper sSPUtils = SpHelper.getInstance("cleaner_cache");

    /**
     * Returns true only when the global switch and the source's rule are both on, and no check
     * below refuses. Those checks cover the per-source mute for today, an ordinary app screen in
     * front, the daily cap, the minimum interval and a call in progress. Checks stop at the first
     * failure.
     */
    public static boolean canShowExternalGuide(@SplashSource.SourceAnnotation int from) {
        boolean config = AdConfigHolder.isEnabled();
        RemoteConfig.ConfigRule configRule;
        // Same source-to-rule mapping as the BasePopupStyle constructor; keep the two in step when
        // adding a source.
        switch (from) {
            case 6:
                configRule = AdConfigHolder.getCurrentLevel();
                break;
            case 7:
                configRule = AdConfigHolder.getTargetLevel();
                break;
            case 8:
                configRule = AdConfigHolder.getGoPlayGame();
                break;
            case 9:
                configRule = AdConfigHolder.getLevelNotEnoughTitle();
                break;
            case 13:
                configRule = AdConfigHolder.getLevelNotEnoughSubTitle();
                break;
            case 14:
                configRule = AdConfigHolder.getLevelNotEnoughText();
                break;
            case 15:
                configRule = AdConfigHolder.getLevelNotEnoughBtn();
                break;
            case 16:
                configRule = AdConfigHolder.getBalanceNotEnoughTitle();
                break;
            default:
                configRule = null;
        }
        // An unmapped source, or a mapping that returned no rule, is reported as an analytics
        // event tagged with the source before refusing.
        if (configRule == null) {
            UmengEventBuilder.of("trigger_popup_config_null").addParam("from", String.valueOf(from)).upload();
            Logger.debug(TAG, "配置为空，不弹出应用外引导弹窗", from);
            return false;
        }
        if (config && configRule.enabled) {
            // Mute timestamp kept per source; for example, source 7 reads key
            // SP_KEY_EXTERNAL_NEVER_NOTIFY7. It is read through a fresh SpHelper handle for the
            // same store name, with default 0.
            long neverNotifyTime = SpHelper.getInstance("cleaner_cache").getLong("SP_KEY_EXTERNAL_NEVER_NOTIFY" + from, 0L);
            // The same-day mute only blocks while AdConfigHolder.isPrimaryEnabled is true;
            // otherwise it is ignored.
            if (DateUtils.isToday(neverNotifyTime) && AdConfigHolder.isPrimaryEnabled()) {
                Logger.debug(TAG, "已选当天不再提醒", from);
                return false;
            }
            // An app screen in front blocks the popup, except ExternalBaseActivity and
            // KeepAliveActivity, which isAppForeground does not count.
            if (isAppForeground()) {
                Logger.debug(TAG, "应用内不弹出应用外引导弹窗", from);
                return false;
            }
            // Calling getTodayShowTimes here also resets the stored count when the stored date
            // differs from today, so the cap applies per day.
            if (getTodayShowTimes() >= AdConfigHolder.getCount()) {
                Logger.debug(TAG, "应用外引导弹窗今天弹出已达到次数", from);
                return false;
            }
            long lastShowTime = getLastGuideShowTime();
            // The interval is in minutes; for example, 30 gives 30 * 60 * 1000 = 1,800,000 ms. A
            // gap equal to it still blocks, because the test is <=.
            if (System.currentTimeMillis() - lastShowTime <= AdConfigHolder.getInterval() * 60 * 1000) {
                Logger.debug(TAG, "应用外引导弹窗时间间隔未满足", from);
                return false;
            }
            // Any call state other than idle, such as ringing or off-hook, blocks the popup.
            TelephonyManager tm = (TelephonyManager) ActivityStackManager.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                Logger.debug(TAG, "通话中不展示端外引导", from);
                return false;
            }
            Logger.debug(TAG, "应用外引导弹窗通过所有条件判断", from);
            return true;
        } else {
            Logger.debug(TAG, "配置为关，不弹出应用外引导弹窗", from);
            return false;
        }
    }

    /**
     * Millisecond timestamp written by saveGuideShow.
     */
    private static long getLastGuideShowTime() {
        return sSPUtils.getLong("sp_key_external_guide_show_time");
    }

    /**
     * If the stored day string differs from today's (ignoring case), writes 0 and today's string
     * and returns 0; otherwise returns the stored count.
     */
    private static int getTodayShowTimes() {
        String today = DateUtils.getTodayString();
        if (today.equalsIgnoreCase(sSPUtils.getString("sp_key_today_str"))) {
            return sSPUtils.getInt("sp_key_external_guide_show_times");
        } else {
            //清零
            sSPUtils.putInt("sp_key_external_guide_show_times", 0);
            sSPUtils.putString("sp_key_today_str", today);
        }
        return 0;
    }

    /**
     * Counts as foreground only when some activity is started and the top one is neither
     * ExternalBaseActivity nor KeepAliveActivity; with no started activity it returns false.
     */
    private static boolean isAppForeground() {
        if (ActivityStackManager.getInstance().hasStartedActivities()) {
            Activity activity = ActivityStackManager.getInstance().getTopStartedActivity();
            Logger.debug("SuperGuideManager", "当前前台界面：" + activity);
            if (!(activity instanceof ExternalBaseActivity) && !(activity instanceof com.fanjun.keeplive.ui.KeepAliveActivity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uploads a click event tagged with model for sources 6, 7, 8, 9 and 13; any other source is
     * ignored.
     */
    public static void onClickPopup(int from, int model) {
        String event = null;
        switch (from) {
            case 6:
                event = "click_home_popup";
                break;
            case 7:
                event = "click_unlock_popup";
                break;
            case 9:
                event = "click_charge_popup";
                break;
            case 13:
                event = "click_unplug_popup";
                break;
            case 8:
                event = "click_switch_network_popup";
                break;
        }
        if (event != null) {
            UmengEventBuilder.of(event).addParam("model", String.valueOf(model)).upload();
        }
    }

    /**
     * Same five-source mapping as onClickPopup, for an ad shown from the popup, uploaded without
     * parameters.
     */
    public static void onShowAd(int from) {
        String event = null;
        switch (from) {
            case 6:
                event = "show_ad_from_home_popup";
                break;
            case 7:
                event = "show_ad_from_unlock_popup";
                break;
            case 9:
                event = "show_ad_from_charge_popup";
                break;
            case 13:
                event = "show_ad_from_unplug_popup";
                break;
            case 8:
                event = "show_ad_from_switch_network_popup";
                break;
        }
        if (event != null) {
            UmengEventBuilder.of(event).upload();
        }
    }

    /**
     * Page-shown counterpart of onShowAd, covering the same five sources.
     */
    public static void onShowPage(int from) {
        String event = null;
        switch (from) {
            case 6:
                event = "show_page_from_home_popup";
                break;
            case 7:
                event = "show_page_from_unlock_popup";
                break;
            case 9:
                event = "show_page_from_charge_popup";
                break;
            case 13:
                event = "show_page_from_unplug_popup";
                break;
            case 8:
                event = "show_page_from_switch_network_popup";
                break;
        }
        if (event != null) {
            UmengEventBuilder.of(event).upload();
        }
    }

    /**
     * Besides the analytics event, some sources also send a page exposure and a statistic report.
     * Sources 6, 7 and 8 send all three, 13 skips the report, and 9 sends only the event.
     */
    public static void onShowPopup(int from) {
        String event = null;
        AppSaPage sa = null;
        String report = null;
        switch (from) {
            case 6:
                event = "show_home_popup";
                sa = AppSaPage.EX_HOME_KEY;
                report = "6";
                break;
            case 7:
                event = "show_unlock_popup";
                sa = AppSaPage.EX_USER_PRESENT;
                report = "7";
                break;
            case 9:
                event = "show_charge_popup";
                break;
            case 13:
                event = "show_unplug_popup";
                sa = AppSaPage.EX_POWER_DISCONNECT;
                break;
            case 8:
                event = "show_switch_network_popup";
                sa = AppSaPage.EX_NET_CHANGE;
                report = "8";
                break;
        }
        if (event != null) {
            UmengEventBuilder.of(event).upload();
        }
        if (sa != null) {
            AppSaTracker.trackPageExposure(sa);
        }

        if (report != null) {
            StatisticReporter.reportEvent(report);
        }
    }


    /**
     * Trigger-stage event for the same five sources; other sources upload nothing.
     */
    public static void onTriggerPopup(int from) {
        String event = null;
        switch (from) {
            case 6:
                event = "trigger_page_from_home_popup";
                break;
            case 7:
                event = "trigger_page_from_unlock_popup";
                break;
            case 9:
                event = "trigger_page_from_charge_popup";
                break;
            case 13:
                event = "trigger_page_from_unplug_popup";
                break;
            case 8:
                event = "trigger_page_from_switch_network_popup";
                break;
        }
        if (event != null) {
            UmengEventBuilder.of(event).upload();
        }
    }

    /**
     * Call after each popup is shown: stores now as the last show time and adds one to the stored
     * count. The day rollover happens only in getTodayShowTimes, so this increment builds on
     * whatever count is stored.
     */
    public static void saveGuideShow() {
        sSPUtils.putLong("sp_key_external_guide_show_time", System.currentTimeMillis());
        int times = sSPUtils.getInt("sp_key_external_guide_show_times");
        times++;
        sSPUtils.putInt("sp_key_external_guide_show_times", times);
    }
}
