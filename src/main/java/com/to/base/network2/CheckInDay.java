/*
 * Holds one day of a check-in activity as read from a JSON object: fromJson copies each field
 * through the setters, and hands the nested "drawPrizeConfig" object to
 * LotteryPrizeConfigBean.fromJson to fill prizeConfig.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class CheckInDay {

    private String name;
    private int id;
    private int activityId;
    private int prizeConfigId;
    private int day;
    /**
     * Filled from the JSON key "isChecked", not "checked", and false when that key is absent.
     */
    private boolean checked;
    private LotteryPrizeConfigBean prizeConfig;

    public boolean isChecked() {
        return checked;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setPrizeConfigId(int prizeConfigId) {
        this.prizeConfigId = prizeConfigId;
    }

    public int getPrizeConfigId() {
        return prizeConfigId;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LotteryPrizeConfigBean getPrizeConfig() {
        return prizeConfig;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrizeConfig(LotteryPrizeConfigBean prizeConfig) {
        this.prizeConfig = prizeConfig;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    /**
     * Returns null for a null object. Otherwise every field is read with org.json's opt getters,
     * so a missing or mistyped key gives 0, false or an empty string instead of an exception.
     */
    public static CheckInDay fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CheckInDay checkInDay = new CheckInDay();

        checkInDay.setActivityId(json.optInt("activityId"));
        checkInDay.setDay(json.optInt("day"));
        checkInDay.setId(json.optInt("id"));
        checkInDay.setChecked(json.optBoolean("isChecked"));
        checkInDay.setName(json.optString("name"));
        checkInDay.setPrizeConfigId(json.optInt("prizeConfigId"));
        // optJSONObject gives null when "drawPrizeConfig" is absent or is not an object, and that
        // null is passed on to LotteryPrizeConfigBean.fromJson unchanged.
        checkInDay.setPrizeConfig(LotteryPrizeConfigBean.fromJson(json.optJSONObject("drawPrizeConfig")));

        return checkInDay;
    }

}
