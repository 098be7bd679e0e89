package com.aldenex.wifimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.aldenex.wifimaster.battery.BatteryLevelMonitor;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.service.ForegroundNotifier;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.WifiAntiRubNetActivity;
import com.aldenex.wifimaster.ve.ay.WifiSpeedTestActivity;
import com.to.base.common.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config3.SplashAutoConfig;
import app.guide.AccelerateDetailActivity;
import app.guide.CoolingDetailActivity;

/**
 * The rules the app jobs rest on: the six-hour window of the permission guide, the battery alert's
 * thresholds, the always-on notification's shortcut codes and red dot, the crash log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppJobsBase.NoLiveWallpaper.class)
public class AppRulesTest extends AppJobsBase {

    private static final long HOUR = 60 * 60 * 1000L;
    private static final String LAST_PERMISSION_GUIDE = "sp_key_permission_guide_last_time";

    /**
     * Without notification access a finished task brings the permission guide once per six hours
     * (each showing restarts the window) and the function guide in between; with access, always
     * the function guide.
     */
    @Test
    public void permissionGuideAtMostEverySixHours() {
        MainActivity main = startMain();
        SplashAutoConfig.load("{\"switch\":1,\"count\":10,\"interval\":0}");
        SpHelper store = SpHelper.getInstance("cleaner_cache");
        store.putLong(LAST_PERMISSION_GUIDE, System.currentTimeMillis() - 5 * HOUR);
        assertEquals("functions_dialog", guideAfterTask(main));

        store.putLong(LAST_PERMISSION_GUIDE, System.currentTimeMillis() - 7 * HOUR);
        assertEquals("permission_dialog", guideAfterTask(main));
        assertTrue(System.currentTimeMillis() - store.getLong(LAST_PERMISSION_GUIDE) < HOUR);
        assertEquals("functions_dialog", guideAfterTask(main));

        allowNotificationAccess();
        store.putLong(LAST_PERMISSION_GUIDE, System.currentTimeMillis() - 7 * HOUR);
        assertEquals("functions_dialog", guideAfterTask(main));
    }

    /**
     * Each check alerts at most once, for the highest of 20/15/10/5 % crossed since the last
     * check; a level the battery service reports as 0 is read from the battery broadcast.
     */
    @Test
    public void batteryAlertOnHighestThresholdCrossed() {
        outOfAppConfig();
        BatteryManager battery = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        int[][] levelAndAlert = {{50, 0}, {18, 20}, {16, 0}, {4, 15}, {4, 0}, {30, 0}, {19, 20}};
        for (int[] step : levelAndAlert) {
            shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, step[0]);
            assertEquals("at " + step[0] + "%", step[1], alertAfterCheck());
        }
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 0);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 7).putExtra("scale", 50));
        assertEquals("at 14% from the broadcast", 15, alertAfterCheck());
    }

    /**
     * The five buttons of the always-on notification open their screens with their source codes
     * (1, 2, 12, 11, 5); the red dot starts on the first and moves 1 -> 2 -> 5 -> 11 -> 12 each
     * time the marked button is used.
     */
    @Test
    public void shortcutCodesAndRedDot() {
        startMain();
        assertEquals(View.VISIBLE, notificationBar().findViewById(R.id.iv_dot_main_clean).getVisibility());
        Object[][] buttons = {
                {R.id.ll_main_clean, MainActivity.class, 1},
                {R.id.ll_speedup, AccelerateDetailActivity.class, 2},
                {R.id.ll_anti_rub, WifiAntiRubNetActivity.class, 12},
                {R.id.ll_speed_test, WifiSpeedTestActivity.class, 11},
                {R.id.ll_cool_down, CoolingDetailActivity.class, 5}};
        for (Object[] button : buttons) {
            notificationBar().findViewById((int) button[0]).performClick();
            idle();
            assertEquals(button[2], SplashSource.getFrom(started((Class<?>) button[1])));
        }
        // Used while marked: 1, then 2, then 5; so the dot is now on 11.
        View bar = notificationBar();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_dot_speed_test).getVisibility());
        for (int other : new int[]{R.id.iv_dot_main_clean, R.id.iv_dot_speedup, R.id.iv_dot_anti_rub, R.id.iv_dot_cool_down}) {
            assertEquals(View.INVISIBLE, bar.findViewById(other).getVisibility());
        }
    }

    /**
     * A crash is written to crash_<yyyy-MM-dd HH:mm:ss>_<millis>.txt with its causes and still
     * goes on to the handler that was there before; without mounted storage nothing is written.
     */
    @Test
    public void crashLogNameContentAndHandOver() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOver = new ArrayList<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOver.add(e));
            CrashHandler handler = new CrashHandler(app);
            Throwable crash = new IllegalStateException("outer", new IOException("inner cause"));
            File dir = crashDir();
            List<String> old = dir.exists() ? Arrays.asList(dir.list()) : new ArrayList<>();

            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
            handler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(old.size(), dir.exists() ? dir.list().length : 0);

            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            long start = System.currentTimeMillis();
            handler.uncaughtException(Thread.currentThread(), crash);
            List<String> added = new ArrayList<>(Arrays.asList(dir.list()));
            added.removeAll(old);
            assertEquals(1, added.size());
            String name = added.get(0);
            assertTrue(name, name.matches("crash_\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}_\\d+\\.txt"));
            long millis = Long.parseLong(name.substring(name.lastIndexOf('_') + 1, name.length() - 4));
            assertTrue(millis >= start && millis <= System.currentTimeMillis());
            String log = new String(Files.readAllBytes(new File(dir, name).toPath()));
            assertTrue(log, log.contains("IllegalStateException: outer") && log.contains("Caused by: java.io.IOException: inner cause"));
            assertEquals(Arrays.asList(crash, crash), handedOver);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** Posts a finished task and gives the tag of the guide MainActivity showed (then closes it). */
    private static String guideAfterTask(MainActivity main) {
        EventBus.getDefault().post(new MainEntryEvent("key_main_entry_cooling"));
        idle();
        for (String tag : new String[]{"permission_dialog", "functions_dialog"}) {
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
                idle();
                return tag;
            }
        }
        return null;
    }

    /** Runs the battery check and gives the level of the alert it opened (0 for none). */
    private int alertAfterCheck() {
        BatteryLevelMonitor.getInstance().checkThresholds();
        Intent alert = shadowOf(app).getNextStartedActivity();
        return alert == null ? 0 : alert.getIntExtra("intent_key_battery_level", -1);
    }

    /** The always-on notification as the status bar shows it now. */
    private View notificationBar() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(ForegroundNotifier.NOTIFICATION_ID);
        return shown.contentView.apply(app, new FrameLayout(app));
    }
}
