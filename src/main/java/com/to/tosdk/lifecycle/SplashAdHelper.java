/*
 * Decides when to open SplashAdActivity as the app returns to the foreground. init registers a
 * receiver for close-system-dialogs broadcasts, which mark a trip outside the app, and lifecycle
 * callbacks that count started activities, excluding ChannelInfoListener ones. On each activity
 * start, every check must pass: fromOutsideApp set, no one-shot disable, previous activity not
 * internal, not an ad SDK or ChannelListener activity, count of one, config switch and network,
 * and enough time since lastShowTime. All state is static and shared by these callbacks.
 */
package com.to.tosdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.tosdk.AdIdHelper;
import com.to.tosdk.ChannelInfoListener;
import com.to.tosdk.ChannelListener;
import com.to.tosdk.splash.SplashAdActivity;

import app.config3.SdkConfig2;

public class SplashAdHelper {
    private static final String TAG = "SplashAdHelper";

    // 是否禁用启动页
    public static final String EXTRA_DISABLE_SWITCH_ONCE = "disable_switch_splash_once";

    //是否在端外界面
    private static boolean inInternalActivity;
    //是否从应用外回来
    private static boolean fromOutsideApp;

    private static Activity currentActivity;
    private static int startedActivityCount;



    // 8s后取消禁用
    private static boolean disableSwitchOnce;
    private static long disableSwitchUntil;
    /**
     * Reports the flag only until disableSwitchUntil; for example, if it is set at time T, it
     * reads true until T+8000 ms and false afterwards even if it is never cleared.
     */
    private static boolean isDisableSwitchOnce() {
        if(System.currentTimeMillis() < disableSwitchUntil){
            return disableSwitchOnce;
        } else {
            return false;
        }
    }
    public static long lastShowTime;

    /**
     * Only a true value moves the deadline; passing false just clears the flag and leaves
     * disableSwitchUntil as it was.
     */
    public static void setDisableSwitchOnce(boolean disable) {
        disableSwitchOnce = disable;
        if(disableSwitchOnce){
            disableSwitchUntil = System.currentTimeMillis()+8000;
        }
    }

    /**
     * Each call registers another receiver and another callbacks object, and this code never
     * unregisters either.
     */
    public static void init(Application application) {
        registerCloseReceiver(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override
            public void onActivityDestroyed(Activity activity) { }
            @Override
            public void onActivityPaused(Activity activity) { }
            @Override
            public void onActivityResumed(Activity activity) { }
            @Override
            public void onActivityStarted(Activity activity) {
                Logger.info(TAG, "onActivityStarted " + activity.getLocalClassName(),"sIsOutApp",fromOutsideApp,"sStartedActivityNum",startedActivityCount);
                // Read before it is overwritten, so the later check can tell whether the
                // previously started activity was a ChannelInfoListener one.
                final boolean wasInternal = inInternalActivity;
                currentActivity = activity;
                inInternalActivity = activity instanceof ChannelInfoListener;
                // ChannelInfoListener activities return before the counter increments, matching
                // onActivityStopped, which also skips them.
                if(inInternalActivity){
                    Logger.info(TAG, "onActivityStarted", "当前是端外界面不展示");
                    return;
                }
                startedActivityCount++;
                if(isDisableSwitchOnce()){
                    Logger.info(TAG, "onActivityStarted", "isDisableSwitchSplashOnce true 不显示");
                    // Clearing the flag makes the disable one-shot; fromOutsideApp stays set on
                    // this path, so a later start can still qualify.
                    disableSwitchOnce = false;
                    return;
                }
                Intent intent = activity.getIntent();
                if (intent != null) {
                    boolean disableOnce = intent.getBooleanExtra(EXTRA_DISABLE_SWITCH_ONCE, false);
                    Logger.info(TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE", disableOnce);
                    if(disableOnce){
                        // Resetting the extra stops the same intent from suppressing the splash
                        // again when that activity starts a second time.
                        intent.putExtra(EXTRA_DISABLE_SWITCH_ONCE, false);
                        Logger.info(TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE 不展示");
                        return;
                    }
                }
                // The flag is consumed here whether or not the later checks pass, so one broadcast
                // allows at most one attempt.
                boolean isOutApp = fromOutsideApp;
                fromOutsideApp = false;

                if(!isOutApp) {
                    Logger.info(TAG, "onActivityStarted", "not sIsOutApp 不是从应用外回来");
                    return;
                }
                if(wasInternal){
                    Logger.info(TAG, "onActivityStarted", "从端外界面回来时不展示");
                    return;
                }
                if (AdIdHelper.isAdSdkPackage(activity.getLocalClassName())) {
                    Logger.info(TAG, "onActivityStarted", "广告界面不展示");
                    return;
                }
                if (activity instanceof ChannelListener) {
                    Logger.info(TAG,"实现了INoInternalSplashAd 不展示");
                    return;
                }
                // A count above one means another non-ChannelInfoListener activity is still
                // started, so this start is not the only visible one.
                if(startedActivityCount>1){
                    Logger.info(TAG,"在当前界面前已存在startedActivity 不展示");
                    return;
                }
                if(SdkConfig2.getWithdrawConfig() == null || !SdkConfig2.getWithdrawConfig().internalSplashAdSwitch || !MachineUtils.isNetworkConnected(activity)){
                    Logger.info(TAG,"配置开关或网络环境不符合条件");
                    return;
                }
                long interval = System.currentTimeMillis() - lastShowTime;
                // internalSplashAdInterval is in seconds, converted to ms; for example, 30 requires
                // 30,000 ms since lastShowTime. lastShowTime starts at 0, so the first check passes.
                if(interval < SdkConfig2.getWithdrawConfig().internalSplashAdInterval*1000){
                    Logger.info(TAG,"时间间隔不符合展示条件",interval);
                    return;
                }
                // Recorded before startSelf, so the interval counts from this launch attempt.
                lastShowTime = System.currentTimeMillis();
                Logger.info(TAG,"通过所有条件","show InternalSplashAd");
                SplashAdActivity.startSelf(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger.info(SplashAdHelper.TAG, "onActivityStopped " + activity.getLocalClassName());
                boolean isInternal = activity instanceof ChannelInfoListener;
                // Clears inInternalActivity only when the stopping activity is still the current
                // one; a stop that arrives after another activity has started would otherwise
                // erase that newer state.
                if(isInternal && activity == currentActivity){
                    inInternalActivity = false;
                }
                if(isInternal){
                    return;
                }
                // Clamped at zero, so stops that outnumber counted starts, such as activities
                // started before init, can't drive the count negative.
                if (--startedActivityCount < 0) {
                    startedActivityCount = 0;
                }
            }
        });
    }
    private static void registerCloseReceiver(Context context) {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(new CloseDialogReceiver(), filter);
    }

    public static class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            Logger.info(TAG, "onReceive: action: " + action);
            // Sets the flag that the next onActivityStarted consumes; the check repeats the action
            // the filter already selects.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                fromOutsideApp = true;
            }
        }
    }

    public static SplashListener listener;
    public static void setListener(SplashListener listener) {
        SplashAdHelper.listener = listener;
    }

    public interface SplashListener{
        void onTrigger(String activityName);
        void onFinish(Activity activity);
    }
}
