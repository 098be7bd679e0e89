/*
 * Stand-in for androidquery's main-thread helper (the name is the one its caller uses), which no
 * Maven registry serves: lIIiIlLl() tells whether this is the main thread, I1I(Runnable) posts a
 * task to it.
 */
package com.androidquery.util;

import android.os.Handler;
import android.os.Looper;

public final class I1I_2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private I1I_2() {
    }

    public static boolean lIIiIlLl() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void I1I(Runnable task) {
        MAIN.post(task);
    }
}
