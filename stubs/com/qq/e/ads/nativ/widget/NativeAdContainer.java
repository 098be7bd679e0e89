/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: the container a
 * self-rendered native ad is bound to.
 */
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
