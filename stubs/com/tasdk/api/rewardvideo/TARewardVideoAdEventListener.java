/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: events of a reward
 * video. The SDK's method names are kept as its callers use them.
 */
package com.tasdk.api.rewardvideo;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;

public interface TARewardVideoAdEventListener {
    /** Video error. */
    void i1(TAAdInfo adInfo, TAAdError adError);

    /** Shown. */
    void Ll1l1lI(TAAdInfo adInfo);

    /** Clicked. */
    void i1(TAAdInfo adInfo);

    /** Video ended. */
    void IlIi(TAAdInfo adInfo);

    /** Reward granted. */
    void ll(TAAdInfo adInfo);

    /** Closed. */
    void lIllii(TAAdInfo adInfo);
}
