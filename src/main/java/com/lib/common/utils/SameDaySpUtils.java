package com.lib.common.utils;

import android.text.TextUtils;

import com.to.base.common.DateUtil;
import com.to.base.common.SpHelper;

public class SameDaySpUtils {

    public static final String TAG = "SameDaySPUtils";

    public static class TimedValue {
        public Object value;
        public long timestamp;

        public TimedValue(Object value, long timestamp) {
            this.value = value;
            this.timestamp = timestamp;
        }
    }

    public static void save(String key, Object obj){
        TimedValue timedValue = new TimedValue(obj,System.currentTimeMillis());
        String value = GsonUtils.toJson2(timedValue);
        SpHelper.getInstance(TAG).putString(key,value);
    }

    public static void saveEntry(String key, Object obj){
        TimedValue timedValue = new TimedValue(obj,System.currentTimeMillis());
        String value = GsonUtils.toJson2(timedValue);
        SpHelper.getInstance(TAG).commitString(key,value);
    }

    /**
     * Returns the stored value only while DateUtil.isSameDay accepts its save time and the
     * current time. An absent or empty entry, one GsonUtils parses to null, or an expired one all
     * yield null, and an expired entry stays in storage.
     */
    public static Object getValue(String key){
        String value = SpHelper.getInstance(TAG).getString(key);
        if(!TextUtils.isEmpty(value)){
            TimedValue timedValue = GsonUtils.fromJson2(value,TimedValue.class);
            if(timedValue != null){
                boolean isAlive = DateUtil.isSameDay(timedValue.timestamp, System.currentTimeMillis());
                if(isAlive){
                    return  timedValue.value;
                }
            }
        }
        return null;
    }

    public static String getString(String key , String defaultValue){
        Object value = getValue(key);
        // The value is whatever GsonUtils builds for an Object field, so any type other than
        // String falls back to the default instead of throwing.
        return value instanceof String ? (String) value : defaultValue;
    }


    public static boolean getBoolean(String key , boolean defaultValue){
        Object value = getValue(key);
        return value instanceof Boolean ? (boolean) value : defaultValue;
    }
}
