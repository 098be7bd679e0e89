package com.lib.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities of this process that are started and not yet stopped, in start order.
 */
public class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();

    private final List<Activity> startedActivities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void onActivityStarted(Activity activity) {
        startedActivities.add(activity);
    }

    public void onActivityStopped(Activity activity) {
        startedActivities.remove(activity);
    }
}
