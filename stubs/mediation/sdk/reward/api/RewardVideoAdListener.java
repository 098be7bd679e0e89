/*
 * Stand-in for the mediation SDK's reward video callbacks, which no Maven registry serves.
 */
package mediation.sdk.reward.api;

import mediation.sdk.core.api.AdError;
import mediation.sdk.core.api.AdEventInfo;

public interface RewardVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);

    void onRewardedVideoAdPlayStart(AdEventInfo adEventInfo);

    void onRewardedVideoAdPlayEnd(AdEventInfo adEventInfo);

    void onRewardedVideoAdPlayFailed(AdError adError, AdEventInfo adEventInfo);

    void onRewardedVideoAdClosed(AdEventInfo adEventInfo);

    void onRewardedVideoAdPlayClicked(AdEventInfo adEventInfo);

    void onReward(AdEventInfo adEventInfo);
}
