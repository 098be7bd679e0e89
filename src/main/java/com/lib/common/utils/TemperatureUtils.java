package com.lib.common.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lib.common.base.BaseApplication;

public class TemperatureUtils {

    /**
     * Battery temperature in degrees Celsius from the last sticky battery broadcast, which reports
     * tenths of a degree: 352 gives 35.2. Returns 0 when no broadcast or no value is available.
     */
    public static float getCurrentTemperature() {
        // A null receiver registers nothing and returns the last sticky battery intent.
        Intent intent = BaseApplication.getInstance().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return 0f;
        }
        return intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}
