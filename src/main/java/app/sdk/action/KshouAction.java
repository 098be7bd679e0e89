/*
 * Adapts the TurboAgent reporting library to the BaseAction event methods. init checks that the
 * app id and name are set, can require the phone-state permission, and starts the library with the
 * application and channel. activate, purchase and register call init(false) before reporting,
 * while startApp does not and reports next-day retention only if the handler has already
 * initialized. That retention report compares calendar dates, reads the first-init time from the
 * sp_name_sdk store and guards itself with a flag in sp_name_action.
 */
package app.sdk.action;

import android.text.TextUtils;

import app.core.ActivityStackManager;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.to.base.common.Logger;
import com.to.base.common.SpHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class KshouAction extends BaseAction {

    private static final String KSHOU_TAG = "ACTION_SDK_KSHOU";

    public KshouAction(ActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean validatePhonePermission) {
        if (initialized) {
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, "已经初始化!");
            return;
        }

        // Leaves without reportResult and with initialized false; event methods later retry
        // through init(false), which skips this check.
        if (validatePhonePermission && !hasPhoneStatePermission()) {
            return;
        }

        String appId = config.kshouAppId;
        String appName = config.kshouAppName;
        String channel = config.channel;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
            String err = "快手appId或appName为空!";
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, err);
            reportResult(false, err);
            return;
        }

        try {
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, "初始化快手回传SDK Begin");
            com.kwai.monitor.log.TurboAgent.init(
                    TurboConfig.TurboConfigBuilder.create(ActivityStackManager.getApplication())
                            .setAppId(appId) // 申请的appid
                            .setAppName(appName) // 申请的appname
                            .setAppChannel(channel) // 渠道名
                            .setEnableDebug(true) // 调试模式
                            .build());
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, "初始化快手回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[monitorsdk-xxx.aar]资源文件是否缺失");
            return;
        }
        initialized = true;
        reportResult(true, "");
    }

    @Override
    public void activate() {
        init(false);
        try {
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, "onEventActive");
            com.kwai.monitor.log.TurboAgent.onAppActive();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, e.getMessage());
        }
    }

    @Override
    public void startApp() {
        try {
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, "onEventStartApp");
            // The stored time is used as returned; the report below can fire only on the calendar
            // day that holds firstInitTime plus 24 hours.
            long firstInitTime = SpHelper.getInstance("sp_name_sdk")
                    .getLong("sp_key_first_init_time");
            // 首次初始化后的第二天（按日历日计算，跨月也成立）
            int nextDayDate = toDateInt(firstInitTime + TimeUnit.DAYS.toMillis(1));
            // Both sides become yyyyMMdd integers, so a first init at 23:00 on the last day of a
            // month targets the next month's first day, and any time on that day matches.
            int now = toDateInt(System.currentTimeMillis());
            boolean nextDayStayed = SpHelper.getInstance("sp_name_action")
                    .getBoolean("sp_key_next_day_stay");
            // Fires at most once: on a start during the matching day, with the flag unset and init
            // already done, since this method never runs init; starts on other days never report
            // it.
            if (now == nextDayDate && !nextDayStayed && initialized) {
                Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, "onNextDayStay");
                com.kwai.monitor.log.TurboAgent.onNextDayStay();
                SpHelper.getInstance("sp_name_action")
                        .putBoolean("sp_key_next_day_stay", true);
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, e.getMessage());
        }
    }

    @Override
    public void purchase() {
        init(false);
        try {
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, "onEventPurchase");
            // Purchase is reported through onGameWatchRewardVideo, with no flag limiting it to one
            // call.
            com.kwai.monitor.log.TurboAgent.onGameWatchRewardVideo();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, e.getMessage());
        }
    }

    @Override
    public void register() {
        init(false);
        try {
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, "onEventRegister");
            com.kwai.monitor.log.TurboAgent.onRegister();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, KSHOU_TAG, e.getMessage());
        }
    }

    /**
     * Formats the timestamp as yyyyMMdd in the default time zone and parses the eight digits back
     * as an int, so two times on the same local day compare equal; Locale.ENGLISH keeps the digits
     * ASCII for parseInt.
     */
    private static int toDateInt(long value) {
        SimpleDateFormat yMd = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String yMdFormat = yMd.format(new Date(value));
        return Integer.parseInt(yMdFormat);
    }

}
