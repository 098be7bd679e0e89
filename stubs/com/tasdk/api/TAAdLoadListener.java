/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: result of a load. The
 * SDK's method names are kept as its callers use them.
 */
package com.tasdk.api;

public interface TAAdLoadListener {
    /** Loaded. */
    void i1(TAAdInfo adInfo);

    /** Failed. */
    void i1(TAAdError adError);
}
