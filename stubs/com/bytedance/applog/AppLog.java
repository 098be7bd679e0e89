/*
 * Stand-in for the Toutiao (RangersAppLog) attribution SDK, which no Maven registry serves. It
 * reports nothing anywhere: it keeps the config it was started with and records every call in
 * memory (REPORTED) and in the log.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {

    public static final List<String> REPORTED = new CopyOnWriteArrayList<>();
    private static InitConfig config;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        record("init appId=" + initConfig.getAid() + " channel=" + initConfig.getChannel());
    }

    public static void onResume(Activity activity) {
        record("onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        record("onPause " + activity.getClass().getName());
    }

    static void record(String event) {
        REPORTED.add(event);
        Log.d("AppLog", event);
        if (config != null && config.getLogger() != null) {
            config.getLogger().log(event, null);
        }
    }
}
