/*
 * Sends statistic events: reportEvent wraps an event name in a DotAction, and sendRequest hands
 * any DotAction to ThreadUtils.execute, whose Runnable passes it to UserApi.reportDotAction.
 */
package com.aldenex.wifimaster.function.statistic;

import com.to.base.common.ThreadUtils;
import com.to.base.network2.DotAction;
import com.to.base.network2.UserApi;

/**
 * 上报统计类消息
 */
public class StatisticReporter {
    /**
     * Each CODE_n holds the digit n as a string.
     */
    public static final String CODE_8 = "8";
    public static final String CODE_7 = "7";
    public static final String CODE_5 = "5";
    public static final String CODE_4 = "4";
    public static final String CODE_1 = "1";
    public static final String CODE_6 = "6";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";

    /**
     * Every event goes out under the same fixed id, so reports differ only by name; the name
     * reaches the builder unchecked.
     */
    public static void reportEvent(String event) {
        DotAction request = new DotAction.Builder()
                .setEventId("9000000095")
                .setEventName(event)
                .build();
        sendRequest(request);
    }

    /**
     * The parameter is final so the anonymous Runnable can capture it.
     */
    public static void sendRequest(final DotAction request) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                UserApi.reportDotAction("", request, null);
            }
        });
    }

}
