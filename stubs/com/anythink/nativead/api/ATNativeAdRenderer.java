/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: the app's layout of a
 * native ad: it makes the view, then fills it from the ad.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    /** networkFirmId: id of the network that served the ad (0: none). */
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
