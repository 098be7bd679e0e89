package com.lib.common.utils;

import com.lib.common.base.BaseApplication;

import app.device.info.DeviceInfo;

/**
 * Identifies the user of this device for per-user state.
 */
public class UserKeyUtils {

    /**
     * The Android ID, or "" when the system gives none.
     */
    public static String getCurrentKey() {
        return DeviceInfo.getAndroidId(BaseApplication.getInstance());
    }
}
