/*
 * Stand-in for the Pinduoduo (PAP) attribution SDK, which no Maven registry serves. It sends
 * nothing: init and every event are recorded in memory (REPORTED) and in the log.
 */
package com.xunmeng.pap.action;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PAPAction {

    public static final List<String> REPORTED = new CopyOnWriteArrayList<>();

    private PAPAction() {
    }

    public static void init(Context context, String appId, String appSecret, boolean debug) {
        record("init appId=" + appId + " debug=" + debug);
    }

    static void record(String event) {
        REPORTED.add(event);
        Log.d("PAPAction", event);
    }
}
