package com.aldenex.wifimaster.function.free;

import android.content.Context;

import com.fanjun.keeplive.service.LiveWallPaper;
import com.aldenex.wifimaster.service.OptNotificationService;

/**
 * The "free" permission is notification access (OptNotificationService); PermissionActivity asks
 * for it together with the live wallpaper ("paper").
 */
public class FreeVersionChecker {

    /**
     * True while notification access is off, so the app keeps offering its permission guides.
     */
    public static boolean isFreeVersion(Context context) {
        return !OptNotificationService.isNotificationListenerEnabled(context);
    }

    /**
     * True while any permission that PermissionActivity asks for is still off.
     */
    public static boolean shouldShowPermissionEntry(Context context) {
        return isFreeVersion(context) || !LiveWallPaper.i1();
    }
}
