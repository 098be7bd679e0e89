/*
 * Keeps a service-suspension dialog in front of the user: it is shown when configuration loading
 * finishes and again each time any activity starts, as long as the configuration reports
 * suspension.
 */
package app.config4;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.core.ActivityStackManager;
import com.to.tosdk.statement.ServiceSuspensionDialog;

/**
 * 应用使用期间，需要持续的显示某个弹窗，进行某种操作
 */
public class AppLifecycleHelper {

    public static void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                showFragmentDialog();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isConfigValid() {
        // True only when a configuration exists and it reports that service is suspended.
        return AppConfigManager.config != null && AppConfigManager.config.isSuspended();
    }


    /**
     * Returns true when a show was posted to the top started activity's UI thread, and false when
     * service is not suspended or that activity is not a FragmentActivity. The show runs later, so
     * true does not confirm the dialog appeared.
     */
    public static boolean showFragmentDialog() {
        if (isConfigValid()) {
            final Activity topActivity = ActivityStackManager.getInstance().getTopStartedActivity();
            if (topActivity instanceof FragmentActivity) {
                topActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ServiceSuspensionDialog.show(((FragmentActivity) topActivity)
                                .getSupportFragmentManager());
                    }
                });
                return true;
            }
        }
        return false;
    }
}
