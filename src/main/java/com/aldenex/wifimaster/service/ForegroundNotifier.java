/*
 * Builds and posts the app's persistent notification, which has two alternative faces under one
 * shared notification ID. buildNotification fills a custom layout with five shortcut buttons, one
 * of which may be highlighted. buildStatusNotification fills a Wi-Fi status layout from a State
 * and an optional connection. The show methods post the result through the system
 * NotificationManager, and cancel removes whichever face is showing. Both builders register the
 * channel before returning, so it exists by the time the notification is posted on Android O and
 * later.
 */
package com.aldenex.wifimaster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.lib.common.base.BaseApplication;
import com.to.wifimanager.State;
import com.to.wifimanager.WifiConnection;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.ve.ay.MainActivity;

public class ForegroundNotifier {

    /**
     * Every post and cancel in this class uses this one ID, so a status notification replaces the
     * shortcut notification and the reverse; it is public so other code can address the same slot,
     * for example when starting a foreground service.
     */
    public static final int NOTIFICATION_ID = 13691;
    private static final String CHANNEL_ID = "foreground_function";
    private static final String CHANNEL_NAME = "foreground_service";
    private static final String CHANNEL_DESCRIPTION = "function_service";

    public static void show() {
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, buildNotification());
    }

    private static Class<? extends AppCompatActivity> getMainActivityClass() {
        return MainActivity.class;
    }

    // Highlights the shortcut that currently carries the red dot
    private static RemoteViews buildShortcutViews() {
        Context context = BaseApplication.getInstance();
        // The returned value is compared against the same codes passed to SplashSource.setFrom
        // below. For example, 12 highlights only the anti-rub shortcut. A value matching none of
        // 1, 2, 12, 11 or 5 leaves all five in their plain style.
        int shortcut = NotificationHelper.getRedDotType();
        String pkgName = context.getPackageName();
        RemoteViews remoteViews = new RemoteViews(pkgName, R.layout.notification_foreground);

        Intent intentMainClean = new Intent(NotificationHelper.ACTION_MAIN_NOTIFICATION);
        SplashSource.setFrom(intentMainClean, 1);
        final boolean isTypeMainClean = shortcut == 1;
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so the shortcuts do not
        // shift when the highlight moves. The highlighted entry also gets red text (0xFFFF1313)
        // and its _hl icon, while the others get black text.
        remoteViews.setViewVisibility(R.id.iv_dot_main_clean, isTypeMainClean ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_main_clean, isTypeMainClean ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_main_clean, isTypeMainClean ? R.drawable.ic_shortcut_wifi_hl : R.drawable.ic_shortcut_wifi);

        Intent intentSpeedup = new Intent(NotificationHelper.ACTION_MAIN_NOTIFICATION);
        SplashSource.setFrom(intentSpeedup, 2);
        final boolean isTypeSpeedup = shortcut == 2;
        remoteViews.setViewVisibility(R.id.iv_dot_speedup, isTypeSpeedup ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_speedup, isTypeSpeedup ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_speedup, isTypeSpeedup ? R.drawable.ic_shortcut_speedup_hl : R.drawable.ic_shortcut_speedup);

        Intent intentAntiRub = new Intent(NotificationHelper.ACTION_MAIN_NOTIFICATION);
        SplashSource.setFrom(intentAntiRub, 12);
        final boolean isTypeAntiRub = shortcut == 12;
        remoteViews.setViewVisibility(R.id.iv_dot_anti_rub, isTypeAntiRub ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_anti_rub, isTypeAntiRub ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_anti_rub, isTypeAntiRub ? R.drawable.ic_shortcut_fangcengwang_hl : R.drawable.ic_shortcut_fangcengwang);

        Intent intentSpeedTest = new Intent(NotificationHelper.ACTION_MAIN_NOTIFICATION);
        SplashSource.setFrom(intentSpeedTest, 11);
        final boolean isTypeSpeedTest = shortcut == 11;
        remoteViews.setViewVisibility(R.id.iv_dot_speed_test, isTypeSpeedTest ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_speed_test, isTypeSpeedTest ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_speed_test, isTypeSpeedTest ? R.drawable.ic_shortcut_wifispeed_hl : R.drawable.ic_shortcut_wifispeed);

        Intent intentCoolDown = new Intent(NotificationHelper.ACTION_MAIN_NOTIFICATION);
        SplashSource.setFrom(intentCoolDown, 5);
        final boolean isTypeCoolDown = shortcut == 5;
        remoteViews.setViewVisibility(R.id.iv_dot_cool_down, isTypeCoolDown ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_cool_down, isTypeCoolDown ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_cool_down, isTypeCoolDown ? R.drawable.ic_shortcut_thermometer_hl : R.drawable.ic_shortcut_thermometer);

        // All five intents share one action and differ only in extras, which Intent equality
        // ignores. The distinct request codes (1, 2, 3, 10, 5) keep five separate PendingIntents;
        // a shared code would make FLAG_UPDATE_CURRENT overwrite one set of extras with another.
        remoteViews.setOnClickPendingIntent(R.id.ll_main_clean, PendingIntent.getBroadcast(context, 1, intentMainClean, PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.ll_speedup, PendingIntent.getBroadcast(context, 2, intentSpeedup, PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.ll_anti_rub, PendingIntent.getBroadcast(context, 3, intentAntiRub, PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.ll_speed_test, PendingIntent.getBroadcast(context, 10, intentSpeedTest, PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.ll_cool_down, PendingIntent.getBroadcast(context, 5, intentCoolDown, PendingIntent.FLAG_UPDATE_CURRENT));

        return remoteViews;
    }

    /**
     * Removes whichever notification currently occupies NOTIFICATION_ID, whether it shows the
     * shortcuts or the status.
     */
    public static void cancel() {
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Has the same effect as show(): it builds the shortcut notification and posts it into the
     * shared slot.
     */
    public static void showNotification() {
        Notification notification = buildNotification();
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private static void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_DEFAULT combined with a null channel sound gives a channel that does not
            // play a sound. Creating a channel that already exists with the same ID is harmless,
            // so calling this on every build is safe to repeat.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESCRIPTION);
            channel.setSound(null, null);
            NotificationManager notificationManager = BaseApplication.getInstance().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static Notification buildNotification() {
        // The notification is ongoing, so the user cannot swipe it away. VISIBILITY_SECRET hides
        // it on the lock screen.
        Notification notification = new NotificationCompat.Builder(BaseApplication.getInstance(), CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_top_0)
                .setContent(buildShortcutViews())
                .setOngoing(true)
                .setSound(null)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .build();
        // The channel only has to exist before the notification is posted, not before it is built.
        // Running this here means every caller of this method gets a registered channel first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        // Runs on every build, including each call to show(), so rebuilding the notification
        // repeats this scheduling each time.
        NotificationHelper.showResidentNotificationDelayed();
        return notification;
    }

    /**
     * Uses the same builder settings and channel as buildNotification. Only the content view
     * differs: the status layout replaces the shortcut layout.
     */
    public static Notification buildStatusNotification(final State state, final WifiConnection network) {
        Notification notification = new NotificationCompat.Builder(BaseApplication.getInstance(), CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_top_0)
                .setContent(buildStatusViews(state, network))
                .setOngoing(true)
                .setSound(null)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        NotificationHelper.showResidentNotificationDelayed();
        return notification;
    }

    /**
     * The face chosen depends on the state and the connection. If the state is ENABLED with a
     * network, the notification shows the connected title and the network name, and tags source
     * 10. If it is ENABLED without a network, it shows the failure icon and the connect-now text.
     * If it is DISABLED, it shows the off icon and the open-now text. Any other state keeps the
     * defaults set below: the app name twice, the on icon, the speed-up button and source 1.
     */
    public static RemoteViews buildStatusViews(final State state, final WifiConnection network) {
        Class<? extends AppCompatActivity> pageToShow = ForegroundNotifier.getMainActivityClass();
        Context context = BaseApplication.getInstance();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_wifi_notification);

        boolean isIntercommunicate = false;
        Intent intent = new Intent(context, pageToShow);
        CharSequence title = context.getString(R.string.app_name);
        CharSequence subtitle = context.getString(R.string.app_name);
        CharSequence button = context.getString(R.string.wifi_speedup_now);

        int icon = R.drawable.ic_push_wifi_on;

        if (state == State.ENABLED) {
            if (network != null) {
                isIntercommunicate = true;
                title = context.getString(R.string.wifi_notify_title_1);
                subtitle = network.name();
                button = context.getString(R.string.wifi_speedup_now);
            } else {
                icon = R.drawable.ic_push_wifi_fail;
                // The title string is parsed as HTML so the resource can carry markup. The button
                // uses getText rather than getString so any styling in that resource is kept.
                title = Html.fromHtml(context.getString(R.string.wifi_notify_title_3));
                subtitle = context.getString(R.string.wifi_notify_subtitle_3);
                button = context.getText(R.string.wifi_connect_now);
            }
        } else if (state == State.DISABLED) {
            icon = R.drawable.ic_push_wifi_off;
            title = context.getString(R.string.wifi_notify_title_2);
            subtitle = context.getString(R.string.wifi_notify_subtitle_2);
            button = context.getString(R.string.wifi_open_now);
        }

        SplashSource.setFrom(intent, isIntercommunicate ? 10 : 1);
        intent.putExtra("intent_key_disable_paper", true);
        // The whole layout opens MainActivity directly as an activity rather than through a
        // broadcast. Request code 10 with FLAG_UPDATE_CURRENT means each rebuild refreshes the
        // extras, including the source tag, of the same PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.lay_root, PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        remoteViews.setImageViewResource(R.id.iv_status, icon);
        remoteViews.setTextViewText(R.id.tv_title, title);
        remoteViews.setTextViewText(R.id.tv_subtitle, subtitle);
        remoteViews.setTextViewText(R.id.btn_operate, button);
        return remoteViews;
    }

    /**
     * Posts into the shared slot, so calling this replaces the shortcut notification if one is
     * showing.
     */
    public static void showStatus(final State state, final WifiConnection network) {
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, ForegroundNotifier.buildStatusNotification(state, network));
    }

}
