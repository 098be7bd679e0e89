package com.lib.common.utils;

import com.to.base.common.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day strings in the device's time zone. A new SimpleDateFormat is made per call because the
 * class is not thread-safe.
 */
public class DateUtils {

    /**
     * Today's key as yyyyMMdd, e.g. "20240305", for storing beside per-day counters and comparing
     * with a stored key.
     */
    public static String getTodayString() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static boolean isToday(long timeMillis) {
        return DateUtil.isSameDay(timeMillis, System.currentTimeMillis());
    }

    /**
     * The day of timeMillis as yyyy-MM-dd, e.g. "2024-03-05", used as a group label.
     */
    public static String formatDay(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }
}
