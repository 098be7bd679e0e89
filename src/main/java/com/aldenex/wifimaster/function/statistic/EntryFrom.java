/*
 * String constants naming entry sources; MENU alone has a non-Chinese value.
 */
package com.aldenex.wifimaster.function.statistic;

public interface EntryFrom {
    String OUTSIDE_APP = "端外";
    String ENTER_FROM_OUTSIDE = "端外进入";
    String ACTIVE_OPEN = "主动打开";
    String NOTIFICATION_BAR = "通知栏";
    String MENU = "menu";
}
