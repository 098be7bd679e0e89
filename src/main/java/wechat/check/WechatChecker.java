/*
 * Runs only while logging is enabled and checks three things: that a config key and token exist,
 * that the class package + ".wxapi.WXEntryActivity" loads, and that the same class resolves as an
 * activity. Each failed check clears configValid and appends a message, and sendReport then logs
 * the collected result through CheckLogger.
 */
package wechat.check;

import android.content.Intent;
import android.text.TextUtils;

import app.config4.AppConfigManager;
import app.core.ActivityStackManager;
import com.to.base.common.Logger;

public class WechatChecker {
    /**
     * Starts true and is only ever set to false, so after one failed run every later report stays
     * FAIL.
     */
    private static boolean configValid = true;
    /**
     * Keeps sendReport silent until checkWechatConfig has run at least once with logging on.
     */
    private static boolean hasRun;
    private static StringBuilder messages = new StringBuilder();

    public static void checkWechatConfig() {
        if (Logger.isEnabled()) {
            hasRun = true;
            // messages is never cleared, so repeated runs add to it; the newline separates one
            // run's output from the next.
            if (messages.length() > 0) {
                messages.append("\n");
            }
            if (TextUtils.isEmpty(AppConfigManager.getConfigKey()) || TextUtils.isEmpty(AppConfigManager.getConfigToken())) {
                configValid = false;
                messages.append("wxAppId或wxAppKey不能为空");
            }
            // The key and token are appended even when empty, so the report shows exactly what was
            // found.
            messages.append("wxAppId：").append(AppConfigManager.getConfigKey()).append("\n").append("wxAppKey：").append(AppConfigManager.getConfigToken());
            String str = ActivityStackManager.getApplication().getPackageName() + ".wxapi.WXEntryActivity";
            try {
                Class.forName(str);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                configValid = false;
                messages.append("\n").append(str).append(" not found");
            }
            // Loading the class is not enough on its own: the activity must also be declared so
            // that an explicit intent to it resolves.
            Intent intent = new Intent();
            intent.setClassName(ActivityStackManager.getApplication().getPackageName(), str);
            if (ActivityStackManager.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
                configValid = false;
                messages.append("\n").append("请在AndroidManifest.xml里正确配置WXEntryActivity");
            }
            sendReport();
        }
    }

    public static void sendReport() {
        if (hasRun) {
            WechatCheckReport wechatCheckReport = new WechatCheckReport();
            wechatCheckReport.success = configValid;
            wechatCheckReport.detail = messages.toString();
            CheckLogger.log(wechatCheckReport);
        }
    }
}
