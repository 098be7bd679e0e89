/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: result of a native
 * ad load.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
