package com.aldenex.wifimaster.module.register;

import android.app.Application;

import com.register.CoS;

/**
 * Registers the keep-alive module of the com.register library: its sticky service.
 */
public class ModuleRegistry {

    public static void register(Application application) {
        CoS.start(application);
    }
}
