/*
 * Starts the analytics SDK and reports the outcome through the static initialized flag, which the
 * methods here and UmengEventBuilder check before sending anything. init() configures the SDK,
 * hooks every activity's resume and pause into session tracking, enables process events, and only
 * then sets the flag. If the SDK classes are absent, init() catches NoClassDefFoundError and logs
 * it, leaving the flag false, so every later call here becomes a logged no-op.
 */
package analytics.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class UmengSdk {
    public static final String TAG = "UMAgent";
    /**
     * Set only after init() gets through every step without error; nothing here resets it.
     */
    public static boolean initialized;

    public static void init(Application application, String appKey, String channel) {
        try {
            boolean isDebuggable = MachineUtils.isDebugMode(application);
            // Verbose SDK logging is enabled only for debuggable apps.
            if (isDebuggable) {
                UMConfigure.setLogEnabled(true);
            }
            // 初始化SDK
            UMConfigure.init(application,
                    appKey,                     // appKey
                    channel,                          // channel
                    UMConfigure.DEVICE_TYPE_PHONE,   // device_type(可选) : 手机或是平板
                    null);  // message_secret(可选) : 推送密钥
            // 注册生命周期监听
            registerLifecycleCallbacks(application);

            UMConfigure.setProcessEvent(true);
            Logger.info("ToSdk", TAG, "initUmengSDK DONE!",channel);
            initialized = true;
            // Runs after the flag is set, because getDeviceInfo returns null at once while
            // initialized is false.
            if(isDebuggable){
                getDeviceInfo(application);
            }

        } catch (NoClassDefFoundError e) {
            Logger.info("ToSdk", TAG, "initUmengSDK", "没有集成UmengSDK或缺少相关aar");
            e.printStackTrace();
        }
    }

    /**
     * 上报一条示例事件
     */
    public static void sendDemoEvent(Context ctx) {
        if (!initialized) {
            Logger.info("ToSdk", TAG, "初始化不成功");
            return;
        }
        // An Object-valued map lets a number such as song_price 100 go out as a number through
        // onEventObject, where UmengEventBuilder can only send text.
        Map<String, Object> params = new HashMap<>();
        params.put("music_type", "popular");
        params.put("singer", "JJ");
        params.put("song_name", "A_Thousand_Years_Later");
        params.put("song_price", 100);
        MobclickAgent.onEventObject(ctx, "play_music", params);
        Logger.info("ToSdk", TAG, "onEventObjectDemo", "已上报一条信息", params);
    }

    /**
     * 注册生命周期监听
     */
    private static void registerLifecycleCallbacks(Application application) {
        // Only resume and pause are forwarded to MobclickAgent, giving the SDK each activity's
        // foreground span; the other callbacks are left empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * 获取设备识别信息（device_id 与 mac），未初始化时返回 null
     */
    public static String getDeviceInfo(Context context) {
        String info = null;
        if (!initialized) {
            Logger.info("ToSdk", TAG, "初始化不成功");
            return null;
        }
        try {
            String device_id = DeviceConfig.getDeviceIdForGeneral(context);
            String mac = DeviceConfig.getMac(context);
            // Values are joined in by plain concatenation, so a null id or mac appears as the text
            // null inside the quotes.
            info = "{\"device_id\":\"" + device_id + "\",\"mac\":\"" + mac + "\"}";
            Logger.info("ToSdk", TAG, "getDeviceInfo", "设备识别信息", info);
        } catch (Exception e) {

        }
        // Still null if either identifier lookup threw, because the catch leaves info unset.
        return info;
    }
}
