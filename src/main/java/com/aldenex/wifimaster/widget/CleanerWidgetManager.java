package com.aldenex.wifimaster.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.lib.common.base.BaseApplication;
import com.to.base.common.SpHelper;

/**
 * Asks the launcher to pin this app's home-screen widget. The widget is the first provider the
 * manifest declares for this package.
 */
public class CleanerWidgetManager {

    private static final CleanerWidgetManager INSTANCE = new CleanerWidgetManager();

    public static CleanerWidgetManager getInstance() {
        return INSTANCE;
    }

    private ComponentName findProvider(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return null;
        }
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (info.provider.getPackageName().equals(context.getPackageName())) {
                return info.provider;
            }
        }
        return null;
    }

    /**
     * Pinning needs Android 8.0 and a launcher that accepts pin requests.
     */
    public boolean isPinWidgetSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        return manager != null && manager.isRequestPinAppWidgetSupported() && findProvider(context) != null;
    }

    public boolean isWidgetAdded() {
        Context context = BaseApplication.getInstance();
        ComponentName provider = findProvider(context);
        return provider != null && AppWidgetManager.getInstance(context).getAppWidgetIds(provider).length > 0;
    }

    /**
     * auto is true when the app asks by itself after a clean; that time is stored under
     * "sp_key_auto_widget_time" so it asks at most once a day.
     */
    public void requestPinWidget(Context context, boolean auto) {
        if (auto) {
            SpHelper.getInstance("cleaner_cache").putLong("sp_key_auto_widget_time", System.currentTimeMillis());
        }
        if (!isPinWidgetSupported(context) || isWidgetAdded()) {
            return;
        }
        AppWidgetManager.getInstance(context).requestPinAppWidget(findProvider(context), null, null);
    }
}
