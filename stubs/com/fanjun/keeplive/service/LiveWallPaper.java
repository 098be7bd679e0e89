/*
 * Stand-in for KeepLive's live wallpaper (fanjun), which no Maven registry serves. i1 tells
 * whether the device's current live wallpaper is this class, checked through WallpaperManager
 * with the context KeepLive was given (false before KeepLive has one).
 */
package com.fanjun.keeplive.service;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

import com.fanjun.keeplive.KeepLive;

public final class LiveWallPaper {

    private LiveWallPaper() {
    }

    public static boolean i1() {
        Context context = KeepLive.getContext();
        if (context == null) {
            return false;
        }
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName())
                && LiveWallPaper.class.getName().equals(info.getServiceName());
    }
}
