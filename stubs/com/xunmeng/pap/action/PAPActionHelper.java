/*
 * Stand-in for the Pinduoduo (PAP) event helpers, which no Maven registry serves: recorded
 * through PAPAction, sent nowhere.
 */
package com.xunmeng.pap.action;

public final class PAPActionHelper {

    private PAPActionHelper() {
    }

    public static void onEventOrderWay(int way, long amount, boolean success) {
        PAPAction.record("orderWay way=" + way + " amount=" + amount + " success=" + success);
    }

    public static void onEventRegister(int way, boolean success) {
        PAPAction.record("register way=" + way + " success=" + success);
    }
}
