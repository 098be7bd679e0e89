/*
 * Application base that publishes itself as a static singleton in onCreate. Through that step it
 * registers lifecycle callbacks that forward each activity start and stop to ActivityTracker. It
 * also records the launch time. It can tell whether the code is running in the main process by
 * comparing the running process name with the package name.
 */
package com.lib.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.lib.common.ActivityTracker;

import java.util.Objects;

public class BaseApplication extends MultiDexApplication {

    protected static BaseApplication sInstance;
    protected long mLaunchTimestamp;

    /**
     * Throws until setApplication has run, which onCreate does, so a call made before the
     * application is created fails.
     */
    public static BaseApplication getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("please inherit BaseApplication or call setApplication.");
        }
        return sInstance;
    }

    public static synchronized void setApplication(BaseApplication application) {
        sInstance = application;
        // Only the started and stopped events are forwarded; the other callbacks are left empty.
        sInstance.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityTracker.getInstance()
                        .onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityTracker.getInstance()
                        .onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @SuppressWarnings({"deprecation", "WeakerAccess"})
    protected String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for this pid; if none matches, the empty string is returned
        // and isMainProcess reports false.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    public long getLaunchTimestamp() {
        return mLaunchTimestamp;
    }

    protected boolean isMainProcess() {
        // Objects.equals also copes with the empty name from getCurrentProcessName; any process
        // whose name differs from the package name counts as not main.
        return Objects.equals(getPackageName(), getCurrentProcessName());
    }

    public static String ab = "";
    public static String sAdTestFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        setApplication(this);
        // Wall-clock milliseconds; getLaunchTimestamp returns 0 until onCreate reaches this line.
        mLaunchTimestamp = System.currentTimeMillis();
    }
}
