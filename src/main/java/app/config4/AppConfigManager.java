/*
 * Holds the app configuration in static state. A copy cached in shared preferences is applied at
 * once, then replaced by the server's answer when that parses. Whether the fetch succeeds or
 * fails, the same follow-up steps run, so configReady means a fetch has finished, not that fresh
 * data is present.
 */
package app.config4;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.ActivityStackManager;
import com.to.base.network2.UserInfo;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import user.info.UserInfoManager;
import wechat.check.WechatChecker;

public class AppConfigManager {
    /**
     * Null until a cached or fetched configuration parses; the getters below return null in that
     * case.
     */
    public static com.to.base.network2.AppConfigInfo config;

    public static boolean configReady;


    public static String getConfigKey() {
        return config == null ? null : config.getConfigKey();
    }

    public static String getConfigToken() {
        return config == null ? null : config.getConfigToken();
    }

    /**
     * Stores the user info only when it parses; failures are ignored.
     */
    public static void fetchSdkInfo() {
        UserApi.getSysUserInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String message) {
                UserInfo info = UserInfo.parse(message);
                if (info != null) {
                    UserInfoManager.getInstance().setUserInfo(info);
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    public static void loadConfig(Context context, RequestCallback<String> callback) {
        SharedPreferences now = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        String cache = now.getString("sp_key_app_config_info", null);

        // The cached copy is applied before the request, so config can be used while the request
        // is in flight.
        if (!TextUtils.isEmpty(cache)) {
            config = com.to.base.network2.AppConfigInfo.parse(cache);
        }

        UserApi.getPayAppConfigInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String message) {

                com.to.base.network2.AppConfigInfo resp = com.to.base.network2.AppConfigInfo.parse(message);
                if (resp != null) {
                    config = resp;
                    // The raw response is saved only when it parses, so an unparsable answer keeps
                    // the last good cache.
                    now.edit().putString("sp_key_app_config_info", message).apply();
                }

                configReady = true;
                AppLifecycleHelper.showFragmentDialog();
                // Each finished loadConfig call registers another set of lifecycle callbacks.
                AppLifecycleHelper.registerLifecycle(ActivityStackManager.getApplication());
                WechatChecker.checkWechatConfig();

                if (callback != null) {
                    callback.onSuccess(code, message);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                configReady = true;
                AppLifecycleHelper.showFragmentDialog();
                AppLifecycleHelper.registerLifecycle(ActivityStackManager.getApplication());
                WechatChecker.checkWechatConfig();

                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });

    }

}
