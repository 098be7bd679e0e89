/*
 * Reads one daily income record from a JSON object. fromJson writes the private fields directly,
 * and status is the only field with a setter afterwards.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class DailyIncome {

    private String appId;
    private int status;
    private String statusName;
    private String id;
    private double income;
    private String documents;
    private int dayNum;

    public String getStatusName() {
        return statusName;
    }

    public double getIncome() {
        return income;
    }

    public String getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public int getStatus() {
        return status;
    }

    public int getDayNum() {
        return dayNum;
    }

    public String getDocuments() {
        return documents;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Null input gives null. A missing string key becomes an empty string and a missing integer
     * becomes 0.
     */
    public static DailyIncome fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        DailyIncome income = new DailyIncome();

        income.appId = json.optString("appId");
        income.dayNum = json.optInt("dayNum");
        income.documents = json.optString("documents");
        income.id = json.optString("id");
        // optDouble returns NaN, not 0, when "income" is absent or not numeric, so code that
        // formats the amount should test for NaN.
        income.income = json.optDouble("income");
        income.status = json.optInt("status");
        income.statusName = json.optString("statusName");

        return income;
    }

}
