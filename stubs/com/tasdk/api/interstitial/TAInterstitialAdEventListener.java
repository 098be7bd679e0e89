/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: events of an
 * interstitial. The SDK's method names are kept as its callers use them.
 */
package com.tasdk.api.interstitial;

import com.tasdk.api.TAAdInfo;

public interface TAInterstitialAdEventListener {
    /** Shown. */
    void ll(TAAdInfo adInfo);

    /** Clicked. */
    void i1(TAAdInfo adInfo);

    /** Closed. */
    void lIllii(TAAdInfo adInfo);

    /** Video ended. */
    void Ll1l1lI(TAAdInfo adInfo);
}
