package com.lib.common.utils;

import java.util.Locale;

/**
 * Formats byte counts for display, 1024-based with the unit right after the number: below 1 KB
 * as whole bytes ("512B"), above that with one decimal ("1.5KB", "12.3MB", "2.0GB"). A value
 * that would round to 1024.0 moves up a unit (1048575 bytes is "1.0MB"). Zero and negative sizes
 * give "0B".
 */
public class FileSizeUtils {
    private static final String[] UNITS = {"KB", "MB", "GB"};

    public static String formatSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        int unit = 0;
        while (unit < UNITS.length - 1 && Math.round(value * 10) >= 1024 * 10) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, UNITS[unit]);
    }
}
