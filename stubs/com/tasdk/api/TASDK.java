/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: init records the
 * config (and logs it when logging is on).
 */
package com.tasdk.api;

import android.content.Context;
import android.util.Log;

public final class TASDK {
    private static TaSdkConfig config;

    private TASDK() {
    }

    public static void init(Context context, TaSdkConfig sdkConfig) {
        config = sdkConfig;
        if (sdkConfig.logEnable) {
            Log.d("TASDK", "init app " + sdkConfig.appId + ", channel " + sdkConfig.channel);
        }
    }
}
