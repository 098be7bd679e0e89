/*
 * Stand-in for the GDT user-action helpers, which no Maven registry serves: recorded through
 * GDTAction, sent nowhere.
 */
package com.qq.gdt.action;

public final class ActionUtils {

    private ActionUtils() {
    }

    public static void onRegister(String method, boolean success) {
        GDTAction.record("REGISTER method=" + method + " success=" + success);
    }
}
