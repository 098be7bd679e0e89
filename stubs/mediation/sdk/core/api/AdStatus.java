/*
 * Stand-in for the mediation SDK's ad status, which no Maven registry serves: the ad that is
 * loaded and ready, if any.
 */
package mediation.sdk.core.api;

public class AdStatus {

    private final AdEventInfo topAdInfo;

    public AdStatus(AdEventInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    /** The ready ad, or null when none is loaded. */
    public AdEventInfo getTopAdInfo() {
        return topAdInfo;
    }
}
