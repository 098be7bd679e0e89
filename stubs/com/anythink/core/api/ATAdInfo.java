/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: what is known about
 * a served ad. The stand-in's ads come from no network and earn nothing (eCPM 0).
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final String rewardUserCustomData;

    public ATAdInfo(String placementId, String rewardUserCustomData) {
        this.placementId = placementId;
        this.rewardUserCustomData = rewardUserCustomData;
    }

    /** Id of the network that served the ad: none (0). */
    public int getNetworkFirmId() {
        return 0;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return 0;
    }

    public String getEcpmLevel() {
        return "0";
    }

    /** The custom data the reward request carried (local extra "user_custom_data"). */
    public String getRewardUserCustomData() {
        return rewardUserCustomData;
    }
}
