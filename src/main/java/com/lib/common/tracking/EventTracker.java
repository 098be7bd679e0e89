/*
 * Creates a tracker for one event name through of. It reports a count of 1, or a given value, for
 * that name to AdhocTracker and logs the same name and value.
 */
package com.lib.common.tracking;

import com.adhoc.adhocsdk.AdhocTracker;
import com.lib.common.utils.Logger;

public class EventTracker {

    private static final String LOG_TAG = "Testing";
    private String eventName;

    private EventTracker(String eventName) {
        this.eventName = eventName;
    }

    public static EventTracker of(String eventName) {
        return new EventTracker(eventName);
    }

    public void track() {
        AdhocTracker.track(eventName, 1);
        Logger.info(LOG_TAG, "上报指标：", eventName, 1);
    }

    public void trackValue(int value) {
        AdhocTracker.track(eventName, value);
        Logger.info(LOG_TAG, "上报指标：", eventName, value);
    }
}
