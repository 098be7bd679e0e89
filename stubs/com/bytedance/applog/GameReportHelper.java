/*
 * Stand-in for the RangersAppLog game events, which no Maven registry serves: each event is
 * recorded through AppLog (memory and log) and sent nowhere.
 */
package com.bytedance.applog;

public final class GameReportHelper {

    private GameReportHelper() {
    }

    public static void onEventLogin(String method, boolean success) {
        AppLog.record("login method=" + method + " success=" + success);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.record("register method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
            int contentNumber, String paymentChannel, String currency, boolean success,
            int currencyAmount) {
        AppLog.record("purchase " + contentType + "/" + contentName + "/" + contentId + " x"
                + contentNumber + " via " + paymentChannel + " " + currency + currencyAmount
                + " success=" + success);
    }
}
