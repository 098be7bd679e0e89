/*
 * Stand-in for the Pangle (ByteDance TT open ad) SDK, which no Maven registry serves: hands out ad
 * loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import adstub.AdStubViews;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        return AdStubViews.SDK_VERSION;
    }
}
