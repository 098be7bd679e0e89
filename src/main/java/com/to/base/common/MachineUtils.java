package com.to.base.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lib.common.utils.RomUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Facts about the device, the running process and the network, read fresh on each call.
 */
public class MachineUtils {

    /**
     * Display.getRealSize exists from API 17.
     */
    public static final boolean hasRealSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    /**
     * Display.getSize exists from API 13.
     */
    public static final boolean supportsGetSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;

    /**
     * False for a null, finishing or destroyed activity.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * True when the active network is connected, whatever its type.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is a connected Wi-Fi network.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Ad request and load-failure dots are only sent while a network is connected.
     */
    public static boolean isDotEnabled(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "" when there is
     * none.
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The name of this process, found among the running processes of this app by pid; "" when it
     * can't be found.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * From Android 10 the IMEI can't be read, so the OAID stands in as the device id.
     */
    public static boolean isOaidRequired(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Large screens (smallest width 600 dp and up) prefer the large status bar dimension.
     */
    public static boolean preferLargeStatusBar() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Honeycomb (API 11 to 13) tablets have no top status bar: the height the system reports
     * there belongs to the system bar at the bottom.
     */
    public static boolean limitsStatusBarHeight(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2
                && screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * vivo ROMs get their permission requests one at a time.
     */
    public static boolean isSequentialPermissionRequired() {
        return RomUtils.isVivo();
    }
}
