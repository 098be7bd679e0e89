/*
 * Stand-in for ByteDance's Hume sub-channel reader, which no Maven registry serves. This build
 * writes no Hume sub-channel into its APK and the stand-in knows no such block, so getChannel
 * finds none and returns null (callers then fall back to the ad channel).
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    private HumeSDK() {
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static String getChannel(Context context) {
        return null;
    }
}
