/*
 * Splash ad page for the back-key exit flow, built on InternalSplashActivity with a fixed ad unit id
 * and page title and no second ad. start() keeps the listener in a static field
 * before launching, and goNext() calls its onSplashDone once and then clears it, so each listener is
 * notified at most once.
 */
package app.splash;

import android.app.Activity;
import android.content.Intent;

public class ExitSplashActivity extends InternalSplashActivity {

    private static final String TAG = "ToExitSplashAdActivity";

    /**
     * Kept statically rather than passed in the Intent; calling start again before goNext replaces
     * it.
     */
    private static SplashFinishListener pendingCallback = null;

    public static void start(Activity activity, SplashFinishListener callback) {
        Intent intent = new Intent(activity, ExitSplashActivity.class);
        pendingCallback = callback;
        activity.startActivity(intent);
    }

    @Override
    protected void goNext() {
        // The base step runs first, and clearing afterwards means a repeated goNext does not call
        // onSplashDone a second time.
        super.goNext();
        if (pendingCallback != null) {
            pendingCallback.onSplashDone();
            pendingCallback = null;
        }
    }

    protected boolean isBackExitEnabled() {
        return false;
    }

    @Override
    protected boolean isSplashEnabled() {
        return true;
    }

    @Override
    protected String getFirstSlotId() {
        return "YOUR_EXIT_SPLASH_AD_UNIT_ID";
    }

    @Override
    protected String getFirstAdKey() {
        return "返回键退出-闪屏";
    }

    @Override
    protected String getSecondSlotId() {
        return null;
    }

    @Override
    protected String getSecondAdKey() {
        return null;
    }
}
