/*
 * Stand-in for the Baidu Mobads SDK (content feed, CPU), which no Maven registry serves: what the SDK may
 * read. It records the choices; the stand-in reads no device data either way.
 */
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean readDeviceId;
    private static boolean appList;

    public static void setPermissionReadDeviceID(boolean allow) {
        readDeviceId = allow;
    }

    public static void setPermissionAppList(boolean allow) {
        appList = allow;
    }
}
