/*
 * Stand-in for the mediation SDK's per-ad event info, which no Maven registry serves: which
 * placement the ad came from.
 */
package mediation.sdk.core.api;

public class AdEventInfo {

    public final String placementId;

    public AdEventInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "AdEventInfo{placement=" + placementId + "}";
    }
}
