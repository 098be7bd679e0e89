/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: events of a native ad.
 * The SDK's method names are kept as its callers use them.
 */
package com.tasdk.api.nativead;

import android.view.View;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;

public interface TANativeAdEventListener {
    /** The app's layout for this ad. */
    TANativeAdRender i1(TAAdInfo adInfo);

    /** Render failed. */
    void i1(TAAdInfo adInfo, TAAdError adError);

    /** Rendered: the view to show. */
    void i1(View view, TAAdInfo adInfo);

    /** Shown. */
    void Ll1l1lI(TAAdInfo adInfo);

    /** Clicked. */
    void lIllii(TAAdInfo adInfo);

    /** Closed. */
    void ll(TAAdInfo adInfo);
}
