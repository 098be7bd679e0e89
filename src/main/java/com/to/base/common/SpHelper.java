package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.common.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * One named SharedPreferences file of the application, one instance per name. The put methods
 * write asynchronously (apply); the commit methods write before they return and report success.
 * Getters without a default return "", 0 or false for a missing key.
 */
public class SpHelper {

    private static final Map<String, SpHelper> instances = new HashMap<>();

    private final SharedPreferences sp;

    private SpHelper(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * The file is opened through the application instance, which BaseApplication sets in
     * onCreate, so this works in every process of the app.
     */
    public static synchronized SpHelper getInstance(String name) {
        SpHelper helper = instances.get(name);
        if (helper == null) {
            helper = new SpHelper(BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE));
            instances.put(name, helper);
        }
        return helper;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean commitString(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    public boolean commitInt(String key, int value) {
        return sp.edit().putInt(key, value).commit();
    }

    public boolean commitLong(String key, long value) {
        return sp.edit().putLong(key, value).commit();
    }

    public void remove(String... keys) {
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
