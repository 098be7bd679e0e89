/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: events of a banner. The
 * SDK's method names are kept as its callers use them.
 */
package com.tasdk.api.banner;

import android.view.View;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;

public interface TABannerAdEventListener {
    /** Render failed. */
    void i1(TAAdInfo adInfo, TAAdError adError);

    /** Rendered: the view to show. */
    void i1(View view, TAAdInfo adInfo);

    /** Clicked. */
    void i1(TAAdInfo adInfo);

    /** Shown. */
    void ll(TAAdInfo adInfo);

    /** Closed. */
    void lIllii(TAAdInfo adInfo);
}
