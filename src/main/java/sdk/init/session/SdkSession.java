/*
 * Process-wide SDK session state: init() records the app key and the first-ever initialisation
 * time, which is stored through SpHelper so it survives restarts. isWithin24Hours() compares the
 * current clock against that time. init() must run before the time checks, otherwise firstInitTime
 * is still 0 and the check returns false.
 */
package sdk.init.session;

import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.tosdk.ToSdkConfig;

public class SdkSession {
    public static String accountId;
    public static String sessionToken;

    private static long firstInitTime; // 初始化时间
    private static String appKey;

    public static void init(ToSdkConfig config){
        appKey = config.appKey;
        // 优先从缓存读 防重启后改变
        firstInitTime = SpHelper.getInstance("sp_name_sdk").getLong("sp_key_first_init_time");
        // A stored value of 0 or less means nothing was saved yet, so the current time is recorded
        // and persisted, and later inits keep that first value.
        if(firstInitTime <= 0){
            firstInitTime = System.currentTimeMillis();
            SpHelper.getInstance("sp_name_sdk").putLong("sp_key_first_init_time", firstInitTime);
        }
    }

    /**
     * 获取初始化时间
     */
    public static long getFirstInitTime() {
        return firstInitTime;
    }

    /**
     * 判断初始化时间和当前时间是否小于24小时
     */
    public static boolean isWithin24Hours() {
        // 计算两个时间的差距（毫秒为单位）
        long timeDifference = System.currentTimeMillis() - firstInitTime;

        // 判断是否小于24小时的毫秒数
        final long millisecondsIn24Hours = 24 * 60 * 60 * 1000;

        // Example: after an init at 10:00, a check at 09:59 the next day gives 86,340,000 <
        // 86,400,000 and returns true, while 10:00 returns false; a clock set back before
        // firstInitTime gives a negative difference and returns true.
        boolean isIn24Hours = timeDifference < millisecondsIn24Hours;
        Logger.debug("tester", "isIn24Hours", isIn24Hours);
        return isIn24Hours;
    }

    public static String getAppKey() {
        return appKey;
    }
}
