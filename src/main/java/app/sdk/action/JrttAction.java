/*
 * Adapts the AppLog reporting library to the BaseAction event methods. init validates the app id,
 * can require the phone-state permission, starts AppLog with the application and channel, and
 * hooks activity resume and pause into it. activate, purchase and register each call init(false)
 * first, so a handler whose first init stopped for lack of permission still starts the library on
 * its first event. Activation and purchase are reported only once, guarded by boolean flags kept
 * through SpHelper in the sp_name_action store.
 */
package app.sdk.action;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.ActivityStackManager;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.to.base.common.Logger;
import com.to.base.common.SpHelper;

public final class JrttAction extends BaseAction {

    private static final String JRTT_TAG = "ACTION_SDK_JRTT";

    public JrttAction(ActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean validatePhonePermission) {
        if (initialized) {
            Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, "已经初始化!");
            return;
        }

        // Returns without reportResult, so no result is reported and initialized stays false; a
        // later init(false) skips this check.
        if (validatePhonePermission && !hasPhoneStatePermission()) {
            return;
        }

        String appId = config.jrttAppId;
        String channel = config.channel;
        if (TextUtils.isEmpty(appId)) {
            String err = "今日头条appId为空!";
            Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, err);
            reportResult(false, err);
            return;
        }

        try {
            Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, "初始化今日头条回传SDK Begin");
            InitConfig initConfig = new InitConfig(appId, channel);
            initConfig.setUriConfig(0);
            // The bridge is installed only when Logger is enabled; each AppLog message is logged
            // again under the AppLog tag and its throwable is dropped.
            if (Logger.isEnabled()) {
                initConfig.setLogger(new ILogger() {
                    @Override
                    public void log(String msg, Throwable throwable) {
                        Logger.debug("AppLog", ActionManager.TAG, msg);
                    }
                });
            }
            initConfig.setAutoStart(true);
            AppLog.init(ActivityStackManager.getApplication(), initConfig);
            // Runs inside the try and before initialized is set, so the callbacks are added once
            // per handler and only when AppLog.init did not throw.
            registerLifecycle(ActivityStackManager.getApplication());
            Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, "初始化今日头条回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[RangersAppLog-Lite-cn-5.3.0.aar]资源文件是否缺失");
            return;
        }
        initialized = true;
        reportResult(true, "");
    }

    @Override
    public void activate() {
        // init(false) is called for its side effect only; the event below is attempted even if
        // init failed.
        init(false);
        try {
            boolean eventActiveApp = SpHelper.getInstance("sp_name_action")
                    .getBoolean("sp_key_event_active_app");
            // The flag is written only after onEventLogin returns, so a NoClassDefFoundError
            // leaves it unset and the next call tries again.
            if (eventActiveApp) {
                Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, "onEventActive已经被调用过!");
            } else {
                Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, "onEventActive");
                GameReportHelper.onEventLogin("", true);
                SpHelper.getInstance("sp_name_action")
                        .putBoolean("sp_key_event_active_app", true);
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, e.getMessage());
        }
    }

    @Override
    public void startApp() {
    }

    @Override
    public void purchase() {
        init(false);
        boolean eventPurchase = SpHelper.getInstance("sp_name_action")
                .getBoolean("sp_key_event_purchase");
        // Once the flag is true every later call stops here; it is set only after onEventPurchase
        // returns normally.
        if (eventPurchase) {
            Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, "onEventPurchase已经被调用过!");
            return;
        }

        try {
            Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, "onEventPurchase");
            GameReportHelper.onEventPurchase("gift", "flower", "008",
                    1, "wechat", "¥", true, 1);
            SpHelper.getInstance("sp_name_action")
                    .putBoolean("sp_key_event_purchase", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, e.getMessage());
        }
    }

    @Override
    public void register() {
        init(false);
        try {
            Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, "onEventRegister");
            // No stored flag guards this event, so each call reports another registration.
            GameReportHelper.onEventRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, JRTT_TAG, e.getMessage());
        }
    }

    // 注册生命周期回调，上报resume和pause相关数据
    private static void registerLifecycle(Application application) {
        // A null application skips the hookup silently, and init still reports success.
        if (application == null) {
            return;
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            // Only resume and pause are forwarded to AppLog; the other callbacks are left empty.
            @Override
            public void onActivityResumed(Activity activity) {
                Logger.debug("ToSdk", ActionManager.TAG, "onActivityResumed");
                AppLog.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.debug("ToSdk", ActionManager.TAG, "onActivityPaused");
                AppLog.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

}
