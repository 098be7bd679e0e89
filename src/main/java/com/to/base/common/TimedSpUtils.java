/*
 * Stores values that count only for the calendar day they were written. put and commit wrap the
 * value with the current time in a JSON string stored through SpHelper. get returns the value only
 * while DateUtil.isSameDay reports that the stored time and now fall on the same day. The typed
 * getters fall back to their defaults otherwise.
 */
package com.to.base.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedSpUtils {
    public static final String TAG = "ToDaySPUtils";

    public static <T> void put(String key, T value) {
        SpHelper.getInstance(TAG).putString(key, wrapWithTime(System.currentTimeMillis(), value));
    }

    public static <T> boolean commit(String key, T value) {
        return SpHelper.getInstance(TAG).commitString(key, wrapWithTime(System.currentTimeMillis(), value));
    }

    private static <T> String wrapWithTime(long currentTimeMillis, T value) {
        JSONObject object = new JSONObject();
        try {
            object.put("time", currentTimeMillis);
            // A null value makes JSONObject drop the key, so get later returns null for it.
            object.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static <T> T get(String key) {
        String json = SpHelper.getInstance(TAG).getString(key);
        // Missing, empty or unparseable entries, and entries from another day, all yield null.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                long time = object.optLong("time");
                Object v = object.opt("value");
                if (DateUtil.isSameDay(time, System.currentTimeMillis())) {
                    return (T) v;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getString(String key, String defValue) {
        String ret = get(key);
        if (ret == null) return defValue;
        return ret;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Boolean ret = get(key);
        if (ret == null) return defValue;
        return ret;
    }

    public static int getInt(String key, int defValue) {
        Integer ret = get(key);
        if (ret == null) return defValue;
        return ret;
    }
}
