/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: the view a native
 * ad's media is bound into (declared in layouts).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
