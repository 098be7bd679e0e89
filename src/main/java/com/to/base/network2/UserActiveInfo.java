package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's active days and the most that count (getUserActiveValue, reportUserActiveValue).
 */
public class UserActiveInfo {

    private int activeDays;
    private int maxActiveDays;

    public int getActiveDays() {
        return activeDays;
    }

    public int getMaxActiveDays() {
        return maxActiveDays;
    }

    /**
     * Returns null for empty input or invalid JSON; absent keys give 0.
     */
    public static UserActiveInfo parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            UserActiveInfo info = new UserActiveInfo();
            info.activeDays = json.optInt("activeDays");
            info.maxActiveDays = json.optInt("maxActiveDays");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
