/*
 * Caches app and device identity values in static fields, so each getter only queries the system
 * until it gets a non-empty value (for the version code, a non-zero one). Each getter checks its
 * cached field first. On a miss it asks the PackageManager, Settings.Secure, Build or
 * GaidConfig.config, then stores what it got. Failures return a fallback ("" or -1) instead of
 * throwing. The fields are plain statics shared by every caller for the life of the process.
 */
package app.device.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public final class DeviceInfo {
    /**
     * An empty string, or 0 for versionCode, means "not fetched yet" to the getters below, which
     * is why the fields start out empty.
     */
    private static String systemVersion = "";    // 系统版本
    private static String sdkVersion = "";        // SDK版本
    private static String versionName = "";    // 应用程序版本名称
    private static int versionCode = 0;    // 应用程序版本号码
    private static String packageName = "";    // 包名
    private static String androidId = "";    // Android ID信息
    private static String gaid = "";        //  Google advertising ID信息

    private DeviceInfo() {}

    public static int getVersionCode(Context context) {
        // On failure -1 is returned but the field stays 0, so the next call tries the lookup
        // again.
        if (versionCode == 0) {
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        return versionCode;
    }

    public static String getVersionName(Context context) {
        try {
            if (TextUtils.isEmpty(versionName)) {
                // The assignment caches and returns the name in one step. If the package reports
                // null, isEmpty stays true and later calls query again.
                return versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
        } catch(Exception e) {
            e.printStackTrace();
            return "";
        }

        return versionName;
    }

    public static String getPackageName(Context context) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                // Same cache-on-first-success pattern as getVersionName. The value comes from the
                // PackageInfo rather than directly from the context.
                return packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return packageName;
    }

    public static String getAndroidId(Context context) {
        try {
            if (TextUtils.isEmpty(androidId)) {
                // "android_id" is the Settings.Secure key for the ANDROID_ID value. A null result
                // is turned into "" so callers never receive null, and an empty cache means the
                // next call asks again.
                androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                if (androidId == null) {
                    androidId = "";
                }
            }
        } catch (Exception e) {
            // Any failure also leaves the cache empty, so a later call retries instead of keeping
            // the error.
            androidId = "";
        }

        return androidId;
    }

    public static String getSdkVersion() {
        if (TextUtils.isEmpty(sdkVersion)) {
            // SDK_INT is stored as text, e.g. API level 30 becomes "30".
            sdkVersion = String.valueOf(getSdkInt());
        }

        return sdkVersion;
    }

    public static String getSystemVersion() {
        if (TextUtils.isEmpty(systemVersion)) {
            systemVersion = Build.VERSION.RELEASE;
        }

        return systemVersion;
    }

    private static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取gaid
     */
    private static String getGaid() {
        // The value is read from the "gaid" key of GaidConfig.config. optString gives "" when the
        // key is missing, so the cache stays empty and is re-read on every call until a value
        // appears.
        if (TextUtils.isEmpty(gaid)) {
            try {
                if (GaidConfig.config != null) {
                    gaid = GaidConfig.config.optString("gaid");
                }
            } catch (Exception e) {
                gaid = "";
            }
        }

        return gaid;
    }
}
