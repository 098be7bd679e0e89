/*
 * Stand-in for the GDT (Tencent ads) user-action SDK, which no Maven registry serves. It sends
 * nothing: init and every action are recorded in memory (REPORTED) and in the log.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GDTAction {

    public static final List<String> REPORTED = new CopyOnWriteArrayList<>();

    private GDTAction() {
    }

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        record("init userActionSetId=" + userActionSetId + " channel=" + channel);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        record(actionType + " " + actionParam);
    }

    static void record(String event) {
        REPORTED.add(event);
        Log.d("GDTAction", event);
    }
}
