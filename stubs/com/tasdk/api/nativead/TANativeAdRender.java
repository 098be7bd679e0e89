/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: the app's layout of a
 * native ad. The SDK's method names are kept as its callers use them.
 */
package com.tasdk.api.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public interface TANativeAdRender {
    /** Makes the ad's view, filled from the ad data; null when it cannot. */
    ViewGroup i1(Context context, TANativeAdData adData);

    /** Views whose click is an ad click. */
    List<View> i1();

    /** The call-to-action (install) button, also an ad click. */
    TextView lIllii();

    /** The close button. */
    View ll();
}
