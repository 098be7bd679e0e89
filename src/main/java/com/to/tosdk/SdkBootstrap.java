/*
 * Entry points for SDK startup: init delegates to SdkStarter, and warmUp does nothing.
 */
package com.to.tosdk;

import sdk.core.init.starter.SdkStarter;

public class SdkBootstrap {
    public static void warmUp() {

    }

    public static void init() {
        SdkStarter.init();
    }
}
