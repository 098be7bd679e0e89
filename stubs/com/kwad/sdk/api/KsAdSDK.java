/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no Maven registry serves: init records that it was
 * done (in sInited, which the app also reads by reflection); the load manager loads the ads.
 */
package com.kwad.sdk.api;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import adstub.AdStubViews;

public class KsAdSDK {
    private static final AtomicBoolean sInited = new AtomicBoolean(false);
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig sdkConfig) {
        sInited.set(true);
    }

    static boolean isInited() {
        return sInited.get();
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return AdStubViews.SDK_VERSION;
    }
}
