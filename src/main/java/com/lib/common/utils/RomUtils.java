package com.lib.common.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.lib.common.base.BaseApplication;

/**
 * Tells the phone makers' ROMs apart by Build.MANUFACTURER and Build.BRAND, and holds what the
 * app does differently on each.
 */
public class RomUtils {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The four ROMs the app has its own guides for.
     */
    public static boolean isSupportedRom() {
        return isHuawei() || isXiaomi() || isOppo() || isVivo();
    }

    /**
     * MIUI and vivo's ROM keep their own switch for starting pages from the background.
     */
    public static boolean isSpecialRom() {
        return isXiaomi() || isVivo();
    }

    /**
     * ROMs whose launchers are not asked to pin the app's widget.
     */
    public static boolean isPinDisabledRom() {
        return isOppo() || isVivo();
    }

    /**
     * ROMs whose launchers pin the widget when asked.
     */
    public static boolean isPinReliableRom() {
        return isHuawei() || isXiaomi();
    }

    /**
     * Other ROMs, trusted to pin only on Android 10.
     */
    public static boolean isPinReliableOnQRom() {
        return !isSupportedRom();
    }

    /**
     * Whether this device's settings app has the page layout (font size) screen.
     */
    public static boolean hasPageLayoutSettings() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$PageLayoutActivity"));
        return intent.resolveActivity(BaseApplication.getInstance().getPackageManager()) != null;
    }
}
