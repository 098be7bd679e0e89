/*
 * Decides whether an in-app function guide may be shown, picks which guide key to show next,
 * records each showing and uploads analytics events tagged with the guide's position. shouldShow
 * needs a remote switch to be on, a count kept through TimedSpUtils below the configured limit,
 * and enough minutes since the last showing stored in the "cleaner_cache" preferences. recordShown
 * is the only place here that advances that count and timestamp, so it must run after a guide
 * actually appears or shouldShow will keep passing. pickNextGuideKey reads the comma-joined record
 * of shown keys that recordShown appends to.
 */
package com.aldenex.wifimaster.funcguide;

import android.text.TextUtils;

import com.to.base.common.SpHelper;
import com.lib.common.utils.Logger;
import com.to.base.common.TimedSpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.umeng.UmengEventBuilder;
import app.config3.SplashAutoConfig;

public class FuncGuideHelper {

    public static final String TAG = "FuncGuideDialog";

    // 已展示次数
    private static final String KEY_MAX_SHOW = "SP_KEY_SHOW_FUNC_GUIDE_TIMES";

    /**
     * Holds the epoch milliseconds of the last showing; recordShown writes it and shouldShow
     * measures the interval from it.
     */
    private static final String KEY_SHOW_FUNC_GUIDE_LAST_TIME = "SP_KEY_SHOW_FUNC_GUIDE_LAST_TIME";

    //记录都显示那些icon
    private static final String SHOW_RECORD = "SP_KEY_SHOW_FUNC_GUIDE_RECORD";

    public static boolean shouldShow(){
        if (!SplashAutoConfig.isEnabled()) {
            Logger.debug(TAG, "端内功能引导开关为关，不展示");
            return false;
        }
        int maxTimes = SplashAutoConfig.getCount();
        // This is the count that recordShown increments; it reads 0 when nothing is stored.
        int showTimes = TimedSpUtils.getInt(FuncGuideHelper.KEY_MAX_SHOW, 0);

        Logger.info(TAG, "当天展示次数", showTimes, "限制展示次数", maxTimes);

        // With getCount() returning 3, the guide is refused once recordShown has run three times;
        // a limit of 0 or less refuses every time.
        if (showTimes >= maxTimes) {
            Logger.debug(TAG, "端内功能引导今天展示次数已满", showTimes);
            return false;
        }

        int interval = SplashAutoConfig.getInterval();
        long shouTime = SpHelper.getInstance("cleaner_cache").getLong(FuncGuideHelper.KEY_SHOW_FUNC_GUIDE_LAST_TIME);

        Logger.info(TAG, "离上一次展示间隔", (System.currentTimeMillis() - shouTime), "展示间隔限制(分钟)", interval);

        // The interval is configured in minutes and converted to milliseconds here, for example 30
        // minutes gives 1,800,000 ms.
        if ((System.currentTimeMillis() - shouTime) < interval * 60 * 1000 ) {
            Logger.debug(TAG, "端内功能引导展示间隔未够", interval);
            return false;
        }

        Logger.debug(TAG, "端内功能引导条件判断通过");

        return true;
    }

    public static void reportShow(String key){
        // Each report method tags its event with the one-based position from toGuideIndex.
        UmengEventBuilder.of("show_function_guide").setFrom(toGuideIndex(key)).upload();
    }

    public static void reportClose(String key){
        UmengEventBuilder.of("close_function_guide").setFrom(toGuideIndex(key)).upload();
    }

    public static void reportClick(String key, boolean isGuide){
        // isGuide true is reported as model "1", false as "2".
        UmengEventBuilder.of("click_function_guide").setFrom(toGuideIndex(key)).setModel(isGuide ? "1" : "2").upload();
    }

    public static void reportDetailClick(String key){
        UmengEventBuilder.of("click_function_detail").setFrom(toGuideIndex(key)).upload();
    }

    public static void reportDetailShow(String key){
        UmengEventBuilder.of("show_function_detail").setFrom(toGuideIndex(key)).upload();
    }

    /**
     * Returns the key's one-based position in GUIDE_KEYS as text, so "key_main_entry_speedup"
     * gives "3"; a key not in the list, matched case-sensitively, gives indexOf -1 and so "0".
     */
    private static String toGuideIndex(String key){
        StringBuilder from = new StringBuilder();
        List<String> allKeys = Arrays.asList(GUIDE_KEYS);
        int pos = allKeys.indexOf(key);
        from.append(pos + 1);
        return from.toString();
    }

    /**
     * The array order sets both the reported index and the order in which pickNextGuideKey tries
     * keys.
     */
    private static final String[] GUIDE_KEYS =
            {   "key_main_entry_cooling",
                "key_main_entry_deep_clean",
                "key_main_entry_speedup",
                "key_entry_speed_test",
                "key_entry_wifi_anti_rub"
            };

    /**
     * 取下一个未展示过且不是当前的引导key
     * @return 引导key
     */
    public static String pickNextGuideKey(String key){
        // recordShown always writes a comma before each key, so a stored record looks like ",a,b";
        // splitting it yields an empty first element that never matches a guide key.
        String record = TimedSpUtils.getString(SHOW_RECORD, "");
        List<String> showG;
        if(TextUtils.isEmpty(record)){
            showG = new ArrayList<>();
        }else{
            showG = Arrays.asList(record.split(","));
        }
        Logger.debug(TAG, showG);
        for(String l : GUIDE_KEYS){
            // Returns the first key in array order that is neither recorded nor equal to the
            // current one, ignoring case; key must not be null. With record
            // ",key_main_entry_cooling" and key "key_main_entry_deep_clean", this returns
            // "key_main_entry_speedup".
            if(!showG.contains(l) && !key.equalsIgnoreCase(l) ){
                return l;
            }
        }
        //都显示过则清空记录，并返回一个非当前的key
        TimedSpUtils.put(SHOW_RECORD, "");
        // The third key is chosen when the current key is the second one, otherwise the second.
        if(GUIDE_KEYS[1].equalsIgnoreCase(key)){
            return GUIDE_KEYS[2];
        }else{
            return GUIDE_KEYS[1];
        }
    }

    public static void recordShown(String key){
        String record = TimedSpUtils.getString(SHOW_RECORD, "");
        StringBuilder recordBuild = new StringBuilder(record);
        // The comma is added even when the record is empty, and repeated keys are appended again
        // rather than skipped.
        recordBuild.append(",").append(key);
        TimedSpUtils.put(SHOW_RECORD, recordBuild.toString());
        Logger.debug(TAG, recordBuild.toString());

        int times = TimedSpUtils.getInt(KEY_MAX_SHOW, 0) + 1;
        TimedSpUtils.put(KEY_MAX_SHOW, times);

        // This timestamp is what the interval check in shouldShow subtracts from the current time.
        SpHelper.getInstance("cleaner_cache").commitLong(KEY_SHOW_FUNC_GUIDE_LAST_TIME, System.currentTimeMillis());
    }
}
