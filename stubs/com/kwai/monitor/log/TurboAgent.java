/*
 * Stand-in for the Kuaishou attribution SDK, which no Maven registry serves. It sends nothing:
 * init and every event are recorded in memory (REPORTED) and in the log.
 */
package com.kwai.monitor.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TurboAgent {

    public static final List<String> REPORTED = new CopyOnWriteArrayList<>();

    private TurboAgent() {
    }

    public static void init(TurboConfig config) {
        record("init appId=" + config.appId + " appName=" + config.appName + " channel=" + config.appChannel);
    }

    public static void onAppActive() {
        record("appActive");
    }

    public static void onNextDayStay() {
        record("nextDayStay");
    }

    public static void onGameWatchRewardVideo() {
        record("gameWatchRewardVideo");
    }

    public static void onRegister() {
        record("register");
    }

    private static void record(String event) {
        REPORTED.add(event);
        Log.d("TurboAgent", event);
    }
}
