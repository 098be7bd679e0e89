/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: init records the app id
 * and key; the log and integration-check switches only log.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import adstub.AdStubViews;

public class ATSDK {
    private static final String TAG = "ATSDK";
    private static String appId;
    private static boolean logDebug;

    public static void init(Context context, String id, String appKey) {
        appId = id;
        if (logDebug) {
            Log.d(TAG, "init " + id);
        }
    }

    public static void setNetworkLogDebug(boolean debug) {
        logDebug = debug;
    }

    /** Logs what the stand-in integrates: no network adapters, since no ad network is reached. */
    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration: stand-in SDK, app id " + appId + ", no ad network adapters");
    }

    public static String getSDKVersionName() {
        return AdStubViews.SDK_VERSION;
    }
}
