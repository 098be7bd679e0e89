package com.to.base.common;

import android.app.Application;

/**
 * Start-up of the SDK's base layer.
 */
public class BaseInitializer {

    /**
     * Reads the screen metrics that ScreenUtils serves from then on.
     */
    public static void init(Application application) {
        ScreenUtils.init(application);
    }
}
