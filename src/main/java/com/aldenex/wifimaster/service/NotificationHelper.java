/*
 * Keeps a per-user red-dot marker for the resident notification and routes taps on that
 * notification's entries to their screens. The marker is stored in the cleaner_cache preferences
 * as "userKey,type" and steps through the entry codes 1, 2, 5, 11, 12 and then -1.
 * NotificationActionReceiver handles the package-specific action. It reads the entry code from the
 * intent, opens the matching screen and collapses the status bar. It then advances or resets the
 * marker, re-shows the notification through ForegroundNotifier and uploads click analytics.
 */
package com.aldenex.wifimaster.service;

import app.guide.AccelerateDetailActivity;
import app.guide.CoolingDetailActivity;
import app.guide.WifiOptimizeActivity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.lib.common.base.BaseApplication;
import com.to.base.common.SpHelper;
import com.lib.common.utils.UserKeyUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.WifiAntiRubNetActivity;
import com.aldenex.wifimaster.ve.ay.WifiSpeedTestActivity;

import java.lang.reflect.Method;

import analytics.umeng.UmengEventBuilder;

public class NotificationHelper {

    private static final String SEPARATOR = ",";
    /**
     * Computed from the package name when the class is first loaded, so BaseApplication's instance
     * must already exist by then.
     */
    protected static final String ACTION_MAIN_NOTIFICATION = BaseApplication.getInstance().getPackageName() + "_MAIN_NOTIFICATION_ACTION";

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one, normally the main thread. After 500 ms the exposure is recorded only if
     * notifications are enabled at that moment.
     */
    protected static void showResidentNotificationDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled()) {
                    UmengEventBuilder.of("resident_notification_show").upload();
                    AppSaTracker.trackPageExposure(AppSaPage.NOTIFICATION);
                }
            }
        }, 500);
    }

    public static int getRedDotType() {
        // The type is read without checking the stored user key. An empty preference splits to a
        // single empty element and takes the short-data branch, which stores "currentUser,1" and
        // returns 1. For example, "k1,5" yields 5. A non-numeric type such as "k1,x" returns 1
        // without rewriting the preference.
        String[] data = SpHelper.getInstance("cleaner_cache")
                .getString("SP_KEY_NOTIFICATION_RED_DOT", "").split(SEPARATOR);
        if (data.length < 2) {
            saveRedDotType(1);
            return 1;
        }
        int type = 1;
        try {
            type = Integer.valueOf(data[1]);
        } catch (NumberFormatException ignored) {

        }
        return type;
    }

    public static void updateRedDotState() {
        int type = getRedDotType();
        // Move the red dot on to the next notification entry
        int nextType = 1;
        // The order is 1, 2, 5, 11, 12, then -1. Any other stored value, including -1 itself,
        // leaves nextType at 1, so the sequence starts over.
        switch (type) {
            case 1:
                nextType = 2;
                break;
            case 2:
                nextType = 5;
                break;
            case 5:
                nextType = 11;
                break;
            case 11:
                nextType = 12;
                break;
            case 12:
                nextType = -1;
                break;
        }
        // If the stored marker belongs to a different user, the computed step is discarded and the
        // marker restarts at 1 under the current user.
        if (isRedDotForCurrentUser()) {
            saveRedDotType(nextType);
        } else {
            saveRedDotType(1);
        }

    }

    private static boolean isRedDotForCurrentUser() {
        String[] data = SpHelper.getInstance("cleaner_cache")
                .getString("SP_KEY_NOTIFICATION_RED_DOT", "").split(SEPARATOR);
        // True only when a type is stored and its first field equals the current user key.
        return data.length >= 2 && data[0].equals(UserKeyUtils.getCurrentKey());
    }

    private static void saveRedDotType(int type) {
        String user = UserKeyUtils.getCurrentKey();
        SpHelper.getInstance("cleaner_cache").putString("SP_KEY_NOTIFICATION_RED_DOT",
                user + SEPARATOR + type);
    }

    public static void registerActionReceiver(Application context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_MAIN_NOTIFICATION);
        context.registerReceiver(new NotificationActionReceiver(), intentFilter);
    }

    public static void collapseStatusBar(Context context) {
        try {
            // Calls the non-public "statusbar" service by reflection: SDK 16 and below expose
            // collapse, and later versions expose collapsePanels. Any failure, including a null
            // service, is printed and the panel stays open.
            Object statusBarService = context.getSystemService("statusbar");
            String methodName = Build.VERSION.SDK_INT <= 16 ? "collapse" : "collapsePanels";
            Method collapse = statusBarService.getClass().getMethod(methodName);
            collapse.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class NotificationActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Codes 1 and 3 open MainActivity, and 2, 5, 10, 11 and 12 each open their own screen.
            // Any other code opens nothing and leaves element null, which skips the element-click
            // tracking below.
            int fromActivity = SplashSource.getFrom(intent);
            String element = null;
            switch (fromActivity) {
                case 1:
                case 3: {
                    Intent i = new Intent();
                    i.setClass(context, MainActivity.class);
                    SplashSource.setFrom(i, fromActivity);
                    // A receiver's context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    element = context.getString(R.string.notification_main_clean);
                }
                break;
                case 10: {
                    WifiOptimizeActivity.start(context, fromActivity);
                    element = context.getString(R.string.notification_net_opt);
                }
                break;
                case 2: {
                    AccelerateDetailActivity.start(context, fromActivity);
                    element = context.getString(R.string.notification_speedup);
                }
                break;
                case 11: {
                    WifiSpeedTestActivity.launch(context, fromActivity);
                    element = context.getString(R.string.notification_speed_test);
                }
                break;
                case 5: {
                    CoolingDetailActivity.start(context, fromActivity);
                    element = context.getString(R.string.notification_cool_down);
                }
                break;
                case 12: {
                    WifiAntiRubNetActivity.start(context, fromActivity);
                    element = context.getString(R.string.notification_anti_rub);
                }
                break;
            }

            collapseStatusBar(context);
            // If the marker belongs to another user, it restarts at 1 and the notification is
            // redrawn. For the same user, only a tap on the entry that currently carries the dot
            // advances it and redraws. For example, with the marker at 2, tapping entry 2 moves it
            // to 5, while tapping 11 changes nothing.
            if (!isRedDotForCurrentUser()) {
                saveRedDotType(1);
                ForegroundNotifier.showNotification();
            } else if (fromActivity == getRedDotType()) {
                updateRedDotState();
                ForegroundNotifier.showNotification();
            }

            UmengEventBuilder.of("resident_notification_click_detail")
                    .addParam("from", String.valueOf(fromActivity)).upload();
            if (!TextUtils.isEmpty(element)) {
                AppSaTracker.trackElementClick(AppSaPage.NOTIFICATION, element);
            }
        }

    }
}
