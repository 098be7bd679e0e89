/*
 * Counts the notifications currently shown by other, non-system apps while the app holds
 * notification-listener access. Every posted or removed notification and every start command
 * recomputes the count, stores it in the static notificationCount and posts it on the event bus as
 * CodeEvent 263. Between onCreate and onDestroy the service is subscribed to the bus and clears
 * all notifications when it receives code 264 while connected. On connection it posts
 * FreeServiceConnectedEvent. Static helpers open the listener-access settings and check whether
 * access is granted.
 */
package com.aldenex.wifimaster.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import event.bus.EventBusUtils;
import event.bus.CodeEvent;
import com.aldenex.wifimaster.common.event.FreeServiceConnectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@TargetApi(18)
public class OptNotificationService extends NotificationListenerService {

    /**
     * Set only between onListenerConnected and onListenerDisconnected, because the system honours
     * cancelAllNotifications only while the listener is connected.
     */
    private boolean listenerConnected;
    public static int notificationCount;

    /**
     * Receives every CodeEvent on the bus; codes other than 264, or a 264 that arrives while
     * disconnected, do nothing.
     */
    @Subscribe
    public void cancelAll(CodeEvent event) {
        if (event.getCode() == 264) {
            if (listenerConnected) {
                cancelAllNotifications();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        listenerConnected = true;
        EventBus.getDefault().post(new FreeServiceConnectedEvent());
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        listenerConnected = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        refreshNotificationCount();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        refreshNotificationCount();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshNotificationCount();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Tries the public listener-settings action first. Only if no activity handles it does it fall
     * back to the explicit Settings component with the fragment extra. Returns false only when the
     * fallback also throws.
     */
    public static boolean openNotificationSettings(Activity activity) {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                activity.startActivity(intent);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        // The secure setting lists the enabled listener components. The check is a plain substring
        // match on the package name, and a null setting means none are enabled.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }

    /**
     * Own and system packages are excluded. For example, five active notifications, one from this
     * app and one from a system app, give a count of 3.
     */
    private void refreshNotificationCount() {
        int count = 0;
        if (getActiveNotifications() != null) {
            for (StatusBarNotification sbn : getActiveNotifications()) {
                if (!getPackageName().equals(sbn.getPackageName())) {
                    if (!isSystemPackage(sbn.getPackageName())) {
                        count++;
                    }
                }
            }
        }
        notificationCount = count;
        EventBusUtils.post(new CodeEvent(263, count));
    }

    /**
     * An unknown package is logged and treated as non-system, so its notifications are counted.
     */
    private boolean isSystemPackage(String pkgName) {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

}
