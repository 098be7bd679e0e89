package com.aldenex.wifimaster.launchsource;

import android.content.Intent;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where a screen was opened from. The source travels as an int extra of the intent: 0 is an
 * in-app open, 1-5 and 10-12 the resident notification's entries, 6-9 and 13-16 the out-of-app
 * popups.
 */
public class SplashSource {

    private static final String KEY_FROM = "intent_key_splash_from";

    private static final String[] FROM_NAMES = {
            "主动打开",
            "常驻通知栏-一键清理",
            "常驻通知栏-手机加速",
            "常驻通知栏-首页",
            "常驻通知栏-深度清理",
            "常驻通知栏-手机降温",
            "应用外-Home键弹窗",
            "应用外-解锁弹窗",
            "应用外-网络切换弹窗",
            "应用外-充电弹窗",
            "常驻通知栏-网络优化",
            "常驻通知栏-网络测速",
            "常驻通知栏-防蹭网",
            "应用外-拔电弹窗",
            "应用外-新安装弹窗",
            "应用外-新卸载弹窗",
            "应用外-低电量弹窗"
    };

    @IntDef({0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceAnnotation {
    }

    public static void setFrom(Intent intent, @SourceAnnotation int from) {
        intent.putExtra(KEY_FROM, from);
    }

    /**
     * 0 when the intent carries no source.
     */
    @SourceAnnotation
    public static int getFrom(Intent intent) {
        return intent == null ? 0 : intent.getIntExtra(KEY_FROM, 0);
    }

    /**
     * A source other than an in-app open.
     */
    public static boolean isValidFrom(int from) {
        return from > 0 && from < FROM_NAMES.length;
    }

    /**
     * The out-of-app popups.
     */
    public static boolean isExternalFrom(int from) {
        switch (from) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 13:
            case 14:
            case 15:
            case 16:
                return true;
            default:
                return false;
        }
    }

    public static String getFromName(int from) {
        return from >= 0 && from < FROM_NAMES.length ? FROM_NAMES[from] : FROM_NAMES[0];
    }
}
