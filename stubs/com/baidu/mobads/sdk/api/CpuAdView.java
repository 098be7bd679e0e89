/*
 * Stand-in for the Baidu Mobads SDK (content feed, CPU), which no Maven registry serves: the web content view of
 * a channel (the video tab). With no web content it shows the plain "Ad" view of the channel.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstub.AdStubViews;

public class CpuAdView extends FrameLayout {
    public CpuAdView(Context context, String appId, int channelId, CPUWebAdRequestParam param) {
        super(context);
        addView(AdStubViews.adView(context, "Baidu content " + channelId, null, null),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // No web page is loaded, so there is nothing to pause, resume or free.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Returns whether the view used the back key: it has no page history to go back in. */
    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }
}
