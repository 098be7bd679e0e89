/*
 * Holds one user's activity record parsed from a JSON object string: an active-day count, a value,
 * several ids, and date strings kept exactly as received. Instances are built only through
 * fromJson, which fills the private fields directly. The fields are exposed through getters and
 * there are no setters, so a parsed record does not change afterwards.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivityInfo {
    private int activeDayCount;
    private String appId;
    private String appUserId;
    private int id;
    private String lastActiveDate;
    private String lastUpdateDate;
    private String planId;
    private String sysUserId;
    private int value;

    public int getActiveDayCount() {
        return activeDayCount;
    }

    public String getPlanId() {
        return planId;
    }

    public String getLastActiveDate() {
        return lastActiveDate;
    }

    public int getValue() {
        return value;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns null for a null or empty string and for text that is not a valid JSON object.
     * Otherwise every field is filled, and absent keys do not fail: they leave 0 for the numbers
     * and an empty string for the text fields.
     */
    public static UserActivityInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            UserActivityInfo info = new UserActivityInfo();
            info.activeDayCount = jsonObject.optInt("activeDayCount");
            info.appId = jsonObject.optString("appId");
            info.appUserId = jsonObject.optString("appUserId");
            info.id = jsonObject.optInt("id");
            info.lastActiveDate = jsonObject.optString("lastActiveDate");
            info.lastUpdateDate = jsonObject.optString("lastUpdateDate");
            info.planId = jsonObject.optString("planId");
            info.sysUserId = jsonObject.optString("sysUserId");
            info.value = jsonObject.optInt("value");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
