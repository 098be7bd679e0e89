package com.lib.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lib.common.base.BaseApplication;

/**
 * Shows short toasts with the application context, so callers need no Context of their own.
 * Calls from a background thread are posted to the main thread.
 */
public class ToastUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        show(BaseApplication.getInstance().getString(resId));
    }

    public static void show(final CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
