/*
 * Starts the app and holds almost all startup work back until the user accepts a privacy
 * statement. attachBaseContext assigns a key supplied by native code and installs multidex.
 * onCreate registers the crash logger in every process. Then, in the main process only and when
 * the launch guard allows, it sets fonts and crypto keys, shows the statement dialog through the
 * SDK initializer and, from Android O on supported ROMs, starts the keep-alive activity. Only
 * onAgreed runs initAllSdks, which brings up analytics, ad networks, jobs and module registration,
 * and starts keep-alive three seconds later.
 */
package com.aldenex.wifimaster;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.anythink.core.api.ATSDK;
import com.anythink.network.ks.KSATInitManager;
import com.arialyy.aria.core.Aria;
import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.ui.KeepAliveActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.crypto.CipherHelper;
import com.lib.common.guard.LaunchGuard;
import com.lib.common.utils.Logger;
import com.to.base.common.MachineUtils;
import com.lib.common.utils.RomUtils;
import com.to.base.common.ThreadUtils;
import com.to.base.common.BaseInitializer;
import com.register.IntentJS;
import com.to.base.common.XorCryptUtils;
import com.to.base.network2.HttpPostClient;
import com.to.tosdk.ChannelManager;
import com.to.tosdk.SdkConfig2;
import com.to.tosdk.SdkInitializer;
import com.to.tosdk.statement.StatementCallback;
import com.aldenex.wifimaster.constant.PolicyUrlProvider;
import com.register.DJobService;
import com.aldenex.wifimaster.function.node.feeds.popup.FeedsPopupManager;
import com.aldenex.wifimaster.function.node.feeds.scene.FeedsPopupController;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.appicon.AppIconCache;
import com.aldenex.wifimaster.module.fontset.FontSetHelper;
import com.aldenex.wifimaster.module.register.ModuleRegistry;
import com.aldenex.wifimaster.service.NotificationHelper;
import com.aldenex.wifimaster.util.HeartbeatScheduler;
import com.aldenex.wifimaster.util.StartupManager;

import analytics.umeng.UmengEventBuilder;
import analytics.umeng.UmengSdk;
import app.init.AppInitializer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

public class WiFiApp extends BaseApplication {
    /**
     * Feeds the SDK config's test-server and logging switches and the ad SDK's network log flag;
     * onCreate resets it to false.
     */
    public static boolean debugMode = false;
    /**
     * Set to true inside onAgreed, just before initAllSdks runs; nothing in this class sets it
     * back.
     */
    public static boolean privacyAgreed = false;
    /**
     * Passed to the SDK config as its ad-test switch; nothing in this class changes it.
     */
    public static boolean sAdTestFlag = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 密钥从 native 层获取
        CipherHelper.key = CipherClient.Love_Key1();
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before the process check, so crashes are logged in every process, not only
        // the main one.
        new CrashHandler(this).register();

        // Secondary processes stop here and skip the keys, the statement dialog and all SDK setup.
        if (!MachineUtils.isMainProcess(this)) {
            return;
        }

        // When the guard blocks, startup ends before the statement dialog, so no SDK is
        // initialised on this launch.
        if (LaunchGuard.shouldBlock(this)) {
            return;
        }

        FontSetHelper.init(this);

        debugMode = false;

        // These keys are set before the statement flow starts, so code it triggers, including
        // initAllSdks on agreement, finds them already set.
        HttpPostClient.setAesKeys(CipherClient.Love_Key3(), CipherClient.Love_Key4());
        XorCryptUtils.setDefaultKey(CipherClient.Love_Key2());

        showPrivacyDialog();
        // The keep-alive activity is started here whether or not the user has agreed, but only
        // from Android O up and on ROMs that RomUtils accepts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isSupportedRom()) {
                Intent intent = new Intent(this, KeepAliveActivity.class);
                IntentJS.startComponent(this, intent, true);
            }
        }
    }

    private void showPrivacyDialog() {
        // Policy URLs come from the provider and the description from string resources, with the
        // app name substituted into the statement text.
        SdkConfig2 config = new SdkConfig2.SdkConfigBuilder()
                .setAppKey("YOUR_TO_SDK_APP_KEY")
                .setUseTestServer(debugMode)
                .setLogEnable(debugMode)
                .setActionType(1)
                .setDeviceGroup("YOUR_TO_SDK_APP_ID")
                .setAdUnitKeyAndChannel("YOUR_PRIMARY_APP_ID", "YOUR_PRIMARY_APP_SECRET")
                .setTokenKeyAndChannelTag("", "")
                .setUserKeyAndBizKey("", "")
                .setAdTest(sAdTestFlag)
                .setPrivacyPolicyUrl(PolicyUrlProvider.getPrivacyPolicyUrl(this))
                .setUserAgreementUrl(PolicyUrlProvider.getUserAgreementUrl(this))
                .setStatementDesc(getString(R.string.statement_desc, getString(R.string.app_name)))
                .build();
        // Only onAgreed starts the SDKs; disagreeing or dismissing just uploads an event, so the
        // rest of startup stays off for that session.
        SdkInitializer.init(this, config, new StatementCallback() {
            @Override
            public void onAgreed(boolean everAgreed) {
                privacyAgreed = true;
                initAllSdks();
                // Runs after initAllSdks, so analytics is initialised before this event is
                // uploaded; the click is tracked whether or not everAgreed is true.
                if (everAgreed) {
                    UmengEventBuilder.of("app_privacy_permission_yes").upload();
                }
                AppSaTracker.trackElementClick(AppSaPage.APP_STATE_DIALOG, "点击同意");
            }

            @Override
            public void onDismiss() {
                UmengEventBuilder.of("app_privacy_permission_no_again").upload();
            }

            @Override
            public void onShown() {
                AppSaTracker.trackPageExposure(AppSaPage.APP_STATE_DIALOG);
            }

            @Override
            public void onDisagree() {
                UmengEventBuilder.of("app_privacy_permission_no").upload();
            }

            @Override
            public void onClose() {
            }
        });

    }

    private void initUmengAnalytics() {
        // The channel read at runtime tags analytics data with the app's distribution channel.
        UmengSdk.init(this, "YOUR_UMENG_APP_KEY", ChannelManager.getChannel(this));
    }

    // initialize kuaishou ad sdk
    private void initKsSdk() {
        // Runs through ThreadUtils.execute with a one-entry map holding the app id that the init
        // manager reads.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>(1); // init kuaishou sdk
                map.put("app_id", "YOUR_KS_APP_ID");
                KSATInitManager.getInstance().initSDK(WiFiApp.this, map);
            }
        });
    }

    private void startKeepLive() {
        // Reached only through the delayed post in initAllSdks, so keep-alive and its notification
        // action receiver start only after agreement.
        KeepLive.start(this);
        NotificationHelper.registerActionReceiver(this);
    }

    private void setupRxErrorHandler() {
        // With this handler set, RxJava passes undeliverable errors to Logger.debug instead of
        // rethrowing them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(throwable -> {
            Logger.debug("WiFiApp", throwable.getMessage());
        });
    }

    private void initAdSdk() {
        ATSDK.setNetworkLogDebug(debugMode);
        ATSDK.init(this, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
        // From Android P, processes may not share a WebView data directory, so a process whose
        // name differs from the package gets a suffix named after it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private void initBackgroundTasks() {
        if (MachineUtils.isMainProcess(this)) {
            HeartbeatScheduler.getInstance().start();
        }
    }

    private void initAllSdks() {
        // Called only from onAgreed, after privacyAgreed has been set to true.
        BaseInitializer.init(this);
        disableHiddenApiWarning();

        initUmengAnalytics();
        initAdSdk();
        initKsSdk();
        initBackgroundTasks();
        doNothing();

        // Logging follows debugMode, which onCreate has set to false.
        Logger.setEnabled(debugMode);
        DJobService.schedule(this);
        AppIconCache.cacheAllIcons(this);
        // These switches let the ad SDK read the device ID and installed-app list and show its
        // landing pages over the lock screen.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionAppList(true);
        AppActivity.canLpShowWhenLocked(true);
        StartupManager.getInstance().init();

        AppInitializer.init(this);
        ModuleRegistry.register(this);

        // Handler() binds to the calling thread's looper, so startKeepLive runs on that thread
        // 3000 ms after agreement.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startKeepLive();
            }
        }, 3000);

        setupRxErrorHandler();
        Aria.init(this);

        FeedsPopupManager.getInstance().register(this);
        FeedsPopupController.getInstance().registerLifecycle(this);
    }

    private void doNothing() {
    }

    /**
     * The first block only looks up a private constructor and makes it accessible, printing and
     * ignoring any failure. The second gets the current ActivityThread and sets its
     * mHiddenApiWarningShown field to true. Each block catches its own exception, so a failure in
     * the first does not stop the second.
     */
    private void disableHiddenApiWarning() {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
