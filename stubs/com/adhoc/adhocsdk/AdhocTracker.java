/*
 * Stand-in for the AdHoc A/B-test tracker, which no Maven registry serves. It sends nothing:
 * each metric is recorded in memory (REPORTED) and in the log.
 */
package com.adhoc.adhocsdk;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdhocTracker {

    public static final List<String> REPORTED = new CopyOnWriteArrayList<>();

    private AdhocTracker() {
    }

    public static void track(String key, int value) {
        String event = key + "=" + value;
        REPORTED.add(event);
        Log.d("AdhocTracker", event);
    }
}
