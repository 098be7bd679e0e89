/*
 * Models one exchange order sent by the server. parse turns a JSON string into an object and
 * passes it to fromJson, which OrderList also calls for each array element. Amounts (income, gold)
 * stay as the strings received, times are longs, and an order counts as succeeded only when
 * orderStatus equals 2.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeOrder {

    private String sysUserId;
    private String orderId;
    /**
     * Kept as text exactly as received, since this class does no numeric parsing.
     */
    private String income;
    private String orderStatusName;
    private String appId;
    /**
     * applyTime, createdDate and finishedTime come from optLong, so any of them that is absent
     * reads as 0.
     */
    private long applyTime;
    private int orderStatus;
    private String gold;
    private String failErrorMsg;
    private long createdDate;
    private long finishedTime;

    public String getSysUserId() {
        return sysUserId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getIncome() {
        return income;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    /**
     * Only status 2 counts. Any other value, including the 0 left when "orderStatus" is missing,
     * reads as not succeeded, so a false result does not by itself show that the order failed.
     */
    public boolean isOrderSucceeded() {
        return orderStatus == 2;
    }

    public String getFailErrorMsg() {
        return failErrorMsg;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getAppId() {
        return appId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getGold() {
        return gold;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    /**
     * Returns null for null or empty text and for text that fails to parse as a JSON object. The
     * exception is printed, not thrown.
     */
    public static ExchangeOrder parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            return fromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setFailErrorMsg(String failErrorMsg) {
        this.failErrorMsg = failErrorMsg;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    /**
     * Returns null for a null object. Every key is read through an opt getter, so missing keys
     * give empty strings or 0 instead of errors.
     */
    public static ExchangeOrder fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ExchangeOrder order = new ExchangeOrder();

        order.setAppId(json.optString("appId"));
        order.setApplyTime(json.optLong("applyTime"));
        order.setCreatedDate(json.optLong("createdDate"));
        order.setFailErrorMsg(json.optString("failErrorMsg"));
        order.setFinishedTime(json.optLong("finishedTime"));
        order.setGold(json.optString("gold"));
        order.setIncome(json.optString("income"));
        order.setOrderId(json.optString("orderId"));
        order.setOrderStatus(json.optInt("orderStatus"));
        order.setOrderStatusName(json.optString("orderStatusName"));
        order.setSysUserId(json.optString("sysUserId"));

        return order;
    }

}
