package com.to.base.network2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's account: cash (money, balance) and coins (points) as the server's strings, the card
 * score, the level, the withdraw status (1 = withdrawn) and the valid state (1 = valid).
 */
public class AccountInfo {

    private String money;
    private String points;
    private String balance;
    private double score;
    private int level;
    private int status;
    private int validState;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getBalance() {
        return balance;
    }

    public double getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getValidState() {
        return validState;
    }

    /**
     * Reads the account keys of json into this object. Absent strings become "", absent numbers 0.
     */
    protected void readJson(JSONObject json) {
        money = json.optString("money");
        points = json.optString("points");
        balance = json.optString("balance");
        score = json.optDouble("score", 0);
        level = json.optInt("level");
        status = json.optInt("status");
        validState = json.optInt("validState");
    }

    /**
     * Null in gives null out.
     */
    public static AccountInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AccountInfo info = new AccountInfo();
        info.readJson(json);
        return info;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("money", money);
        json.put("points", points);
        json.put("balance", balance);
        json.put("score", score);
        json.put("level", level);
        json.put("status", status);
        json.put("validState", validState);
        return json;
    }
}
