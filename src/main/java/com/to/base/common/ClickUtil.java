package com.to.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.device.info.DeviceInfo;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fast-click check, plus the app and device values the SDK reports in request headers and
 * parameters. Values that can't be read (no permission, no hardware) come back as "".
 */
public class ClickUtil {
    /**
     * A click within this many milliseconds of the last accepted click counts as fast.
     */
    private static final long FAST_CLICK_INTERVAL_MS = 500;
    private static long lastClickTime;

    /**
     * True when this click follows the last accepted one by less than 500 ms; such clicks are
     * not recorded, so a steady stream of taps still gets one through every 500 ms.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The Android API level, e.g. 34.
     */
    public static int getSystemCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * ISO language code of the default locale, e.g. "zh".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Country code of the context's configuration locale, e.g. "CN"; may be "".
     */
    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Time zone id, e.g. "Asia/Shanghai".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static long getClientTime() {
        return System.currentTimeMillis();
    }

    /**
     * The device id: the IMEI where it can be read, otherwise the Android ID.
     */
    public static String getEid(Context context) {
        String imei = getImei(context);
        return TextUtils.isEmpty(imei) ? DeviceInfo.getAndroidId(context) : imei;
    }

    /**
     * Needs READ_PHONE_STATE, and from Android 10 a privileged app; otherwise "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * MAC address of the wlan0 interface as lower-case "aa:bb:cc:dd:ee:ff", or "" when the system
     * hides it.
     */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null || address.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * True when an su binary is found in one of the usual locations.
     */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
                "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * SSID of the connected Wi-Fi without the surrounding quotes, or "" when not connected or the
     * system hides it.
     */
    public static String getWifiName(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
                return "";
            }
            return ssid.replace("\"", "");
        } catch (Throwable e) {
            return "";
        }
    }
}
