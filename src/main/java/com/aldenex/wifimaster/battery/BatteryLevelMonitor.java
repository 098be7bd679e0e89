/*
 * Watches the battery percentage across calls and schedules a low-battery notification when the
 * level drops past 20, 15, 10 or 5 percent. checkThresholds reads the level through
 * readBatteryLevel, compares it with the level saved by the previous call, then saves the new one.
 * Detection therefore depends on repeated calls to the single shared instance.
 */
package com.aldenex.wifimaster.battery;

import app.notify.BatteryNotifyActivity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.lib.common.base.BaseApplication;

/**
 * 电池电量阈值检测：记录上次读到的电量，跨阈值时触发通知。
 */
public class BatteryLevelMonitor {
    private static final BatteryLevelMonitor INSTANCE = new BatteryLevelMonitor();
    private static final int[] LEVEL_THRESHOLDS = {20, 15, 10, 5};
    /**
     * Starts at 0, so the first checkThresholds call can never trigger a notification; it only
     * records a baseline.
     */
    private int lastLevel = 0;

    private BatteryLevelMonitor() {
    }

    public static BatteryLevelMonitor getInstance() {
        return INSTANCE;
    }

    public void checkThresholds() {
        int currentLevel = readBatteryLevel();
        int triggeredThreshold = 0;
        // Takes the first threshold in the order 20, 15, 10, 5 that was crossed downward. For
        // example, going from 16 to 9 checks 20 (16 is below it, so skip), then 15 (16 >= 15 and 9
        // < 15), and reports 15, not 10.
        for (int threshold : LEVEL_THRESHOLDS) {
            if (lastLevel >= threshold && currentLevel < threshold) {
                triggeredThreshold = threshold;
                break;
            }
        }
        if (triggeredThreshold > 0) {
            BatteryNotifyActivity.scheduleBatteryNotify(
                BaseApplication.getInstance(), triggeredThreshold);
        }
        lastLevel = currentLevel;
    }

    public int readBatteryLevel() {
        if (Build.VERSION.SDK_INT >= 21) {
            BatteryManager bm = (BatteryManager) BaseApplication.getInstance().getSystemService(Context.BATTERY_SERVICE);
            int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // A capacity of 0 counts as unavailable and falls through to the sticky broadcast.
            if (level != 0) return level;
        }
        return readLevelFromBroadcast();
    }

    public int readLevelFromBroadcast() {
        ContextWrapper cw = new ContextWrapper(BaseApplication.getInstance());
        // With a null receiver this only returns the last sticky ACTION_BATTERY_CHANGED intent and
        // registers nothing.
        Intent intent = cw.registerReceiver(null,
            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) return 0;
        int rawLevel = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        // Scales the raw level to a percentage; for example, level 45 on a scale of 50 gives 90.
        return rawLevel * 100 / scale;
    }
}
