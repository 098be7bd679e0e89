/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: a reward video, shown
 * once, full screen with a Close button. Closing it after it was shown ends the video and grants
 * the reward (the stand-in earns nothing), then reports the close.
 */
package com.tasdk.api.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.tasdk.api.TAAd;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;

import adstub.AdStubViews;

public class TARewardVideoAd extends TAAd<TARewardVideoAdEventListener> {
    public TARewardVideoAd(Context context, String placementId, TAAdLoadListener loadListener) {
        super(context, placementId, loadListener);
    }

    public void show(Activity activity) {
        final TAAdInfo info = takeAd();
        AdStubViews.showFullScreen(activity, title(), () -> {
            if (eventListener != null) {
                eventListener.Ll1l1lI(info);
            }
        }, () -> {
            if (eventListener != null) {
                eventListener.i1(info);
            }
        }, () -> {
            if (eventListener != null) {
                eventListener.IlIi(info);
                eventListener.ll(info);
                eventListener.lIllii(info);
            }
        });
    }
}
