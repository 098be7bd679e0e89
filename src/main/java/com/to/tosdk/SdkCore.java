/*
 * Starts the SDK in two phases that share the static cachedChannel. init2 runs before consent and
 * sets up logging, the server type, the channel, the user API, OAID lookup, activity tracking and
 * locally stored config. start runs after consent: it sends install and launch reports, loads
 * remote config, initializes the third-party ad and analytics SDKs and finally shows ads. start
 * reads cachedChannel for TASDK, so init2 has to run first.
 */
package com.to.tosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.lib.sensors.SensorsTracker;
import com.tasdk.api.TASDK;
import com.tasdk.api.TaSdkConfig;
import com.to.base.common.BaseInitializer;
import app.device.info.DeviceInfo;
import com.to.base.common.LogcatRecorder;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.SpHelper;
import com.to.base.network2.DotAction;
import com.to.base.network2.HttpPostClient;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.tosdk.ad.AdManager;
import com.to.tosdk.lifecycle.ProcessAliveUploader;
import com.to.tosdk.lifecycle.SplashAdHelper;
import com.to.tosdk.baseinfo.SdkInfo;

import app.sdk.action.ActionConfig;
import app.sdk.action.ActionManager;
import ad.model.ToAdManager;
import app.core.ActivityStackManager;
import app.config4.AppConfigManager;
import app.config4.FirstInitHelper;
import app.config4.HeartBeatReporter;
import app.config4.LocationHelper;
import wechat.check.CheckLogger;
import app.config3.SdkConfig3;
import app.config.timer.UpdateScheduler;
import user.info.UserInfoManager;
import analytics.umeng.UmengEventBuilder;
import analytics.umeng.UmengSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkCore {

    /**
     * Set in init2 from the debug channel, fallbackChannel or ChannelManager, in that order; null
     * until init2 runs.
     */
    private static String cachedChannel;

    private static void reportNewUserInfo() {

        DotAction action = new DotAction.Builder().setEventId("1000000038").build();

        // Fire-and-forget: with no callback, a failed report is not retried here.
        UserApi.reportDotAction("", action, null);
    }

    private static void reportLaunch() {

        DotAction action = new DotAction.Builder().setEventId("1000000043").build();

        UserApi.reportDotAction("", action, null);

    }

    private static void startPrivacyGuard() {

        ToAdManager.getInstance().init();
    }

    private static void initLoginTracker() {
        UpdateScheduler.getInstance().schedule();
    }

    /**
     * Package-level way to send the same report fetchUserInfo sends for a new user.
     */
    static void reportInstallAction() {
        reportNewUserInfo();
    }

    /**
     * Each delivered OAID, cached or fresh, goes to UserApi, so it can be set twice.
     */
    private static void initOaid(Application application) {
        OaidHelper.fetchOaid(application, new OaidHelper.OaidCallback() {
            @Override
            public void onGetOaid(String oaid) {
                UserApi.setOaid(oaid);
            }
        });
    }

    private static void initAction(Application application, SdkConfig2 sdkConfig) {

        Logger.info("ToSdk", "initAction", sdkConfig.actionType);

        if (sdkConfig.actionType > 0) {

            // Takes the channel from ChannelManager rather than cachedChannel, so a debug or
            // fallback channel does not reach the ActionConfig.
            String channel = ChannelManager.getChannel(application);
            ActionConfig config = ActionConfig.ConfigBuilder.newBuilder().setActionType(sdkConfig.actionType).setChannel(channel).setJrttAppId(sdkConfig.deviceGroup).setGdtApp(sdkConfig.adUnitKey, sdkConfig.channelName).setKshouApp(sdkConfig.tokenKey, sdkConfig.channelTag).setPddApp(sdkConfig.userKey, sdkConfig.bizKey).build();

            ActionManager.getInstance().initWithConfig(config);

        }

        ActionManager.getInstance().startApp();
    }

    /**
     * Remembers the last seen version code and sends an upgrade event when it changes from a
     * positive value. Example: stored 5, current 6 stores 6 and uploads lastVersion "5",
     * curVersion "6"; a stored 0 just stores the new code. A lower code also counts, since only
     * inequality is checked.
     */
    private static void checkAppUpgrade() {
        int versionCode = DeviceInfo.getVersionCode(ActivityStackManager.getApplication());
        SpHelper sp = SpHelper.getInstance("sp_name_sdk");
        int lastCode = sp.getInt("sp_key_app_version_code");
        if (lastCode != versionCode) {
            sp.putInt("sp_key_app_version_code", versionCode);
            if (lastCode > 0) {

                UmengEventBuilder.of("info_app_upgrade").addParam("lastVersion", String.valueOf(lastCode)).addParam("curVersion", String.valueOf(versionCode)).upload();

            }
        }
    }

    /**
     * SdkInitializer calls this before the consent statement; it must precede start, which reads
     * cachedChannel and expects the base setup done here.
     */
    public static void init2(Application application, SdkConfig2 sdkConfig) {
        Logger.info("ToSdk", "initBase");

        ActivityStackManager.getInstance().setApplication(application);

        String channel;

        int debugServerType = 0;
        int debugLogType = 0;

        // Debug overrides come from the "sp_name_debug" preferences only in debug mode; otherwise
        // both types stay 0 and the channel stays null.
        if (MachineUtils.isDebugMode(application)) {

            debugServerType = SpHelper.getInstance("sp_name_debug").getInt("sp_key_debug_server_type", 0);
            debugLogType = SpHelper.getInstance("sp_name_debug").getInt("sp_key_debug_log_type", 0);

            channel = SpHelper.getInstance("sp_name_debug").getString("sp_key_debug_channel");
        } else {
            channel = null;
        }

        // Example: no debug override and useTestServer true gives 1, false gives 3; a stored debug
        // type of 2 wins over both.
        int serverType = debugServerType > 0 ? debugServerType : (sdkConfig.useTestServer ? 1 : 3);

        boolean logEnable;
        // A debug log type of 0 or less keeps the config flag, 1 forces logging on, any other
        // value forces it off.
        if (debugLogType <= 0) {
            logEnable = sdkConfig.logEnable;
        }else if (debugLogType == 1) {
            logEnable = true;
        }else{
            logEnable = false;
        }
        Logger.setEnabled(logEnable);

        String appKey = sdkConfig.appKey;

        if (sdkConfig.logEnable) {
            LogcatRecorder.getInstance(application).startWriter();
        }

        BaseInitializer.init(application);
        UserInfoManager.getInstance().setUserId(appKey);
        registerLifecycle(application);
        // Loaded before the getChannel fallback below reads it.
        ChannelManager.load();
        // Only the debug and fallback channels are also pushed to ChannelHelper as the ad channel;
        // the ChannelManager value is only cached.
        if (!TextUtils.isEmpty(channel)) {
            cachedChannel = channel;
            ChannelHelper.setAdChannel(channel);
        } else if (!TextUtils.isEmpty(sdkConfig.fallbackChannel)) {
            cachedChannel = sdkConfig.fallbackChannel;
            ChannelHelper.setAdChannel(cachedChannel);
        } else {
            cachedChannel = ChannelManager.getChannel(application);
        }
        // UserApi gets the channel chosen above, before initOaid starts feeding it OAID values.
        UserApi.init(appKey, serverType, cachedChannel);

        initOaid(application);

        if (sdkConfig.showPrivacyDialog) {
            SplashAdHelper.init(application);
        }

        checkAppUpgrade();

        initAppStatus(application);

        // The stored remote config (local only; it is fetched again after consent in start), so
        // the main screen's tabs and switches read it from the first screen on.
        app.config3.SdkConfig2.initConfig();

        CheckLogger.log(new SdkInfo(appKey));
    }

    private static void initAppStatus(Context context) {

        AppConfigManager.loadConfig(context, null);
    }

    /**
     * Runs the post-consent steps in a fixed order: the install sync and user info fetch go out
     * first, and AdManager.showAd is issued last, after every SDK initialization above.
     */
    public static void start(Application application, SdkConfig2 sdkConfig) {

        FirstInitHelper.init(sdkConfig);

        trackInstall();

        fetchUserInfo(sdkConfig.appKey);

        startPrivacyGuard();

        initRiskControl(sdkConfig.riskControlKey);

        initLoginTracker();

        initAction(application, sdkConfig);

        LocationHelper.getInstance().requestLocation();

        initToponSdk(application, sdkConfig.adAppId, sdkConfig.secondaryKeyValue);

        initTaSdk(application, cachedChannel, sdkConfig);

        initUmeng(application, sdkConfig.sensorsAppKey);
        if (sdkConfig.umengEnabled) {
            initSensors(application, sdkConfig.appKey, sdkConfig.useTestServer);
        }

        setWebViewSuffix(application);

        AdManager.showAd(application, sdkConfig);
    }

    private static void fetchUserInfo(String mediaId) {

        // Sends the current user id, or "" when no user info exists yet.
        UserApi.getInitInfo(mediaId, UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getUserId() : "", new RequestCallback<String>() {

            @Override
            public void onSuccess(int code, String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 for a missing key, so only an explicit 1 marks a new user;
                    // the flag is kept in a static on HttpPostClient.
                    HttpPostClient.newUser = jsonObject.optInt("isNewUser") == 1;
                    // 0 when absent, and passed to the heartbeat as is.
                    int minClickTime = jsonObject.optInt("userOnlineTime");

                    if (HttpPostClient.newUser) {
                        reportNewUserInfo();
                    }

                    HeartBeatReporter.getInstance().start(minClickTime);

                    reportLaunch();

                } catch (JSONException e) {
                    // A malformed response throws in the JSONObject constructor, so neither the
                    // heartbeat nor the launch report happens; a request failure below likewise
                    // does nothing.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }

    private static void initTaSdk(Application application, String channel, SdkConfig2 sdkConfig) {

        if (sdkConfig.taEnabled) {
            // The user id is read from UserApi at this moment, after the init info request was
            // only sent, not answered.
            TASDK.init(application, new TaSdkConfig.Builder().appId(sdkConfig.appKey).appUserId(UserApi.getAppUserId()).channel(channel).logEnable(sdkConfig.logEnable).build());
        }
    }

    /**
     * On API 28 and above, a secondary process gets its own WebView data directory named after it,
     * because processes of one app cannot share one; the main process keeps the default. This has
     * to run before that process creates any WebView.
     */
    private static void setWebViewSuffix(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                String packageName = application.getPackageName();

                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                    return;
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
    }

    private static void initToponSdk(Application application, String appId, String appKey) {
        Logger.info("ToSdk", "initToponSDK", appId, appKey);
        // Both values are needed; if either is null or empty the SDK is skipped with a log line.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.info("ToSdk", "initToponSDK unfinished", "appId or appKey is empty");
            return;
        }

        ATSDK.init(application, appId, appKey);

        //for integration checking
        if (MachineUtils.isDebugMode(application)) {
            // Network logging and the integration check run only in debug mode.
            ATSDK.setNetworkLogDebug(true);
            ATSDK.integrationChecking(application);
        }

        Logger.info("ToSdk", "initToponSDK DONE!");
    }

    /**
     * Loads remote config and, when it arrives, starts the process-alive uploader with the
     * interval it carries; a null result starts it with 0 and a load failure starts nothing.
     */
    private static void initRiskControl(String riskControlKey) {
        // The app's remote config (app.config3.SdkConfig2; this package has its own SdkConfig2).
        app.config3.SdkConfig2.initConfig();

        app.config3.SdkConfig2.load(riskControlKey, new app.config3.SdkConfig2.ConfigListener() {
            @Override
            public void onLoaded(SdkConfig3 result) {
                int intervalMinutes = 0;
                if (result != null) {
                    intervalMinutes = result.processUploadIntervalMinutes;
                }

                ProcessAliveUploader.getInstance().start(intervalMinutes);
            }

            @Override
            public void onLoadFailed() {

            }
        });

    }

    private static void initSensors(Application application, String appKey, boolean debug) {
        SensorsTracker.getInstance().init(application, appKey, RemoteApi.getBufferSize(), debug);
    }

    /**
     * Keeps ActivityStackManager in step with the app's activities: creation pushes, destruction
     * removes, and start and stop update its count of started activities.
     */
    private static void registerLifecycle(Application application) {
        //注册 Activity 生命周期监听
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStackManager.getInstance().pushActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStackManager.getInstance().removeActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityStackManager.getInstance().activityStarted(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityStackManager.getInstance().activityStopped(activity);

                ActivityStackManager.getInstance().hasStartedActivities();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * trackAppInstall runs once the sync answers, on success and failure alike, so install
     * tracking waits for the request but not for its outcome.
     */
    private static void trackInstall() {
        UserApi.syncUserInfo(new RequestCallback<String>() {

            @Override
            public void onSuccess(int code, String result) {
                SensorsTracker.getInstance().trackAppInstall();
            }

            @Override
            public void onFailure(int code, String msg) {
                SensorsTracker.getInstance().trackAppInstall();
            }
        });
    }

    private static void initUmeng(Application application, String appKey) {
        Logger.info("ToSdk", "UMAgent", "initUMSDK", appKey);
        if (TextUtils.isEmpty(appKey)) {
            Logger.info("ToSdk", "UMAgent", "initUMSDK unfinished", "appKey is empty");
            return;
        }

        //init sdk
        UmengSdk.init(application, appKey, ChannelManager.getChannel(application));
    }
}
