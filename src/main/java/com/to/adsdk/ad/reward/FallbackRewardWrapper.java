/*
 * Gives a rewarded wrapper with no ad behind it: isValid is always true, and show at once sends
 * play end, reward and close with one shared result. It sends no show or start call and no
 * tracking event.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import ad.model.AdInfoReport;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.AdResults;
import reward.video.callback.RewardVideoCallback;

public class FallbackRewardWrapper extends BaseRewardWrapper {
    public FallbackRewardWrapper(AdConfig config) {
        super(config);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void show(Activity activity, RewardVideoCallback rewardListener) {
        if(rewardListener!=null) {
            AdInfoReport info= AdResults.buildResult(getSourceId(),getAdUnitId());
            rewardListener.onPlayEnd(info);
            rewardListener.onReward(info);
            rewardListener.onClosed(info);
        }
    }
}
