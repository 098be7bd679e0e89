/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: events of a splash. The
 * SDK's method names are kept as its callers use them.
 */
package com.tasdk.api.splash;

import com.tasdk.api.TAAdInfo;

public interface TASplashAdEventListener {
    /** Shown. */
    void ll(TAAdInfo adInfo);

    /** Clicked. */
    void i1(TAAdInfo adInfo);

    /** Dismissed. */
    void lIllii(TAAdInfo adInfo);
}
