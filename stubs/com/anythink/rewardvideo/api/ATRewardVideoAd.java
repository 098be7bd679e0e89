/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: a reward video, shown
 * once, full screen with a Close button. Closing it after it was shown ends the video and grants
 * the reward (the stand-in earns nothing), then reports the close. The ad info carries back the
 * local extra "user_custom_data".
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import adstub.AdStubViews;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra;
    private ATAdInfo adInfo;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void load() {
        AdStubViews.load(placementId, () -> {
            Object customData = localExtra != null ? localExtra.get("user_custom_data") : null;
            adInfo = new ATAdInfo(placementId, customData != null ? customData.toString() : null);
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        }, () -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailed(AdError.noPlacement());
            }
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(isAdReady(), adInfo);
    }

    public void show(Activity activity) {
        final ATAdInfo info = adInfo;
        adInfo = null;
        AdStubViews.showFullScreen(activity, "AnyThink " + placementId, () -> {
            if (listener != null) {
                listener.onRewardedVideoAdPlayStart(info);
            }
        }, () -> {
            if (listener != null) {
                listener.onRewardedVideoAdPlayClicked(info);
            }
        }, () -> {
            if (listener != null) {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
