package com.to.base.network2;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One withdraw tier: its id, cash income and gold cost (strings as sent), the conditions on it
 * (condition type, active days, check-in days, login days, user level, new-user only), the
 * per-user apply limit, the count left, the corner image, the order status and the texts shown
 * when the tier is gone. Serializable because dialogs carry it in their arguments.
 */
public class WithdrawConfigBean implements Serializable {

    private String id;
    private String income;
    private String gold;
    private int typeValue;
    private int conditionType;
    private int ctActiveDay;
    private int withdrawDay;
    private int loginDay;
    private int userLevel;
    private int isNewUser;
    private int leftCount;
    private boolean userApplyTypeLimit;
    private int userApplyType;
    private int userApplyRestCount;
    private int orderStatus;
    private String cornerUrl;
    private String goneMessage;
    private String goneResetMessage;

    public String getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public String getGold() {
        return gold;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public int getConditionType() {
        return conditionType;
    }

    public int getCtActiveDay() {
        return ctActiveDay;
    }

    public int getWithdrawDay() {
        return withdrawDay;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public boolean isUserApplyTypeLimit() {
        return userApplyTypeLimit;
    }

    public int getUserApplyType() {
        return userApplyType;
    }

    public int getUserApplyRestCount() {
        return userApplyRestCount;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getCornerUrl() {
        return cornerUrl;
    }

    public String getGoneMessage() {
        return goneMessage;
    }

    public String getGoneResetMessage() {
        return goneResetMessage;
    }

    /**
     * Null in gives null out. Absent strings become "", absent numbers 0, except leftCount, which
     * is -1 (no limit) when absent.
     */
    public static WithdrawConfigBean fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        WithdrawConfigBean bean = new WithdrawConfigBean();
        bean.id = json.optString("id");
        bean.income = json.optString("income");
        bean.gold = json.optString("gold");
        bean.typeValue = json.optInt("typeValue");
        bean.conditionType = json.optInt("conditionType");
        bean.ctActiveDay = json.optInt("ctActiveDay");
        bean.withdrawDay = json.optInt("withdrawDay");
        bean.loginDay = json.optInt("loginDay");
        bean.userLevel = json.optInt("userLevel");
        bean.isNewUser = json.optInt("isNewUser");
        bean.leftCount = json.optInt("leftCount", -1);
        bean.userApplyTypeLimit = json.optBoolean("userApplyTypeLimit");
        bean.userApplyType = json.optInt("userApplyType");
        bean.userApplyRestCount = json.optInt("userApplyRestCount");
        bean.orderStatus = json.optInt("orderStatus");
        bean.cornerUrl = json.optString("cornerUrl");
        bean.goneMessage = json.optString("goneMessage");
        bean.goneResetMessage = json.optString("goneResetMessage");
        return bean;
    }
}
