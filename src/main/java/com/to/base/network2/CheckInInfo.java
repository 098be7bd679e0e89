package com.to.base.network2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's check-in state: whether today is checked in (1) and on how many days, whether the
 * newbie withdraw is done (1), and the login days.
 */
public class CheckInInfo {

    private int todayStatus;
    private int checkInDays;
    private int newbieWithdrawn;
    private int loginDays;

    public int getTodayStatus() {
        return todayStatus;
    }

    public int getCheckInDays() {
        return checkInDays;
    }

    public int getNewbieWithdrawn() {
        return newbieWithdrawn;
    }

    public int getLoginDays() {
        return loginDays;
    }

    /**
     * Null in gives null out; absent keys give 0.
     */
    public static CheckInInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CheckInInfo info = new CheckInInfo();
        info.todayStatus = json.optInt("todayStatus");
        info.checkInDays = json.optInt("checkInDays");
        info.newbieWithdrawn = json.optInt("newbieWithdrawn");
        info.loginDays = json.optInt("loginDays");
        return info;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("todayStatus", todayStatus);
        json.put("checkInDays", checkInDays);
        json.put("newbieWithdrawn", newbieWithdrawn);
        json.put("loginDays", loginDays);
        return json;
    }
}
