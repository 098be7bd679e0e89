/*
 * Records the time of the first SDK init persistently and tells whether the present time is within
 * a day of it.
 */
package app.config4;

import com.to.base.common.SpHelper;
import com.to.tosdk.SdkConfig2;

/**
 * 首次初始化时间
 */
public class FirstInitHelper {

    private static long firstInitTime;
    private static String appId;

    public static void init(SdkConfig2 sdkConfig) {
        appId = sdkConfig.appKey;
        firstInitTime = SpHelper.getInstance("sp_name_sdk")
                .getLong("sp_key_first_init_time");
        // A stored value of zero or less means none was recorded, so the current time is written
        // once and kept across later inits.
        if (firstInitTime <= 0) {
            firstInitTime = System.currentTimeMillis();
            SpHelper.getInstance("sp_name_sdk").putLong("sp_key_first_init_time",
                    firstInitTime);
        }
    }

    public static long getFirstInitTime() {
        return firstInitTime;
    }

    // 当前是否在首次初始化一天内
    public static boolean isWithinFirstDay() {
        // 24*60*60*1000 = 86,400,000 ms; before init the time is 0, so this is false.
        return System.currentTimeMillis() - firstInitTime < 24 * 60 * 60 * 1000;
    }


    public static String getAppId() {
        return appId;
    }
}
