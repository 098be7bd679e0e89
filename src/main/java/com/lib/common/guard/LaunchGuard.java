package com.lib.common.guard;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Guards the start-up of the main process against a second copy of it: only one process named
 * after the package may run the start-up.
 */
public class LaunchGuard {

    /**
     * True when another running process of this app, with a different pid, also carries the
     * package name as its process name.
     */
    public static boolean shouldBlock(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid != myPid && context.getPackageName().equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
