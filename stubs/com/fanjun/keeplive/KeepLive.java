/*
 * Stand-in for the KeepLive keep-alive library (fanjun), which no Maven registry serves. It keeps
 * what it is given and starts nothing: no keep-alive services, and no live wallpaper service. For
 * the wallpaper it stands for a device that takes the offer: the helper hears the offer shown
 * (lIllii) and then the wallpaper set (i1).
 */
package com.fanjun.keeplive;

import android.content.Context;
import android.util.Log;

public final class KeepLive {

    private static final String TAG = "KeepLive";

    private static Context application;
    private static boolean started;
    private static int wallpaperRes;
    private static lIllii_2 wallpaperHelper;

    private KeepLive() {
    }

    /** The context KeepLive was given, or null before start or i1. */
    public static Context getContext() {
        return application;
    }

    /** Records that keep-alive was asked for. */
    public static void start(Context context) {
        application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        started = true;
        Log.d(TAG, "start: keep-alive recorded, nothing started");
    }

    /** Records the live wallpaper picture and its helper, then reports the offer shown and taken. */
    public static void i1(Context context, int drawableRes, lIllii_2 helper) {
        if (application == null) {
            application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        wallpaperRes = drawableRes;
        wallpaperHelper = helper;
        Log.d(TAG, "live wallpaper recorded: res=" + drawableRes + ", taken");
        if (helper != null) {
            helper.lIllii();
            helper.i1();
        }
    }
}
