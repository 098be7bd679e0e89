/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: a reward video ad,
 * shown once, full screen with a Close button. Closing it after it was shown completes the video
 * and grants the reward (the stand-in earns nothing), then reports the close.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;

import adstub.AdStubViews;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** No ad server takes part in the reward, so there is nothing to pass the options to. */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        AdStubViews.load(posId, () -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, () -> listener.onError(AdError.noPlacement()));
    }

    public VideoAdValidity checkValidity() {
        return shown ? VideoAdValidity.SHOWED : VideoAdValidity.VALID;
    }

    public void showAD(Activity activity) {
        shown = true;
        AdStubViews.showFullScreen(activity, "GDT " + posId, () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick, () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<String, Object>());
            listener.onADClose();
        });
    }
}
