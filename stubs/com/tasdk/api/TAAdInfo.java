/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: what is known about a
 * served ad. The stand-in's ads come from no ad source and earn nothing (eCPM 0).
 */
package com.tasdk.api;

public class TAAdInfo {
    private final String adSlotId;

    public TAAdInfo(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public int getEcpm() {
        return 0;
    }

    /** The ad source (network) that served the ad: none. */
    public String getSourceType() {
        return null;
    }
}
