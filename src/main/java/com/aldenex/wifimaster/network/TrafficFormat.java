package com.aldenex.wifimaster.network;

import com.lib.common.utils.FileSizeUtils;

/**
 * Formats a transfer speed in bytes per second, e.g. 1572864 is "1.5MB/S".
 */
public class TrafficFormat {

    public static String formatSpeed(long bytesPerSecond) {
        return FileSizeUtils.formatSize(bytesPerSecond) + "/S";
    }
}
