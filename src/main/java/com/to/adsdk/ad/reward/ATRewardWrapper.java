/*
 * Wraps an AnyThink rewarded video ad. show stores the RewardVideoCallback and plays the ad.
 * Outside code then calls the notify methods with AnyThink ad info, and each turns it into a fresh
 * report from ATAdLoader for the stored callback. The shown, clicked and closed notices also send
 * a tracking event. Notify calls made before show find no callback and only report.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.ATAdLoader;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import reward.video.callback.RewardVideoCallback;

public class ATRewardWrapper extends BaseRewardWrapper {
    private ATRewardVideoAd atRewardVideoAd;
    private RewardVideoCallback rewardListener;

    public ATRewardWrapper(ATRewardVideoAd ad, AdConfig config) {
        super(config);
        atRewardVideoAd = ad;
    }

    private AdInfoReport buildAdData(ATAdInfo atAdInfo) {
        return ATAdLoader.getInstance().buildAdInfo(request, atAdInfo);
    }

    public ATRewardVideoAd getAd() {
        return atRewardVideoAd;
    }

    @Override
    public boolean isValid() {
        boolean valid = false;
        // Ready only when an ad is held and AnyThink says it is ready.
        if (atRewardVideoAd != null && atRewardVideoAd.isAdReady()) {
            valid = true;
        }
        return valid;
    }

    public void notifyShown(ATAdInfo atAdInfo) {
        if (null != rewardListener) {
            // Two separate reports are built, one for each callback.
            rewardListener.onShow(buildAdData(atAdInfo));
            rewardListener.onPlayStart(buildAdData(atAdInfo));
        }
        trackEvent("9000000041", atAdInfo);
    }

    public void notifyVideoEnded(ATAdInfo atAdInfo) {
        if (null != rewardListener) {
            rewardListener.onPlayEnd(buildAdData(atAdInfo));
        }
    }

    public void notifyRewardVerified(ATAdInfo info) {
        if (null != rewardListener) {
            rewardListener.onReward(buildAdData(info));
        }
    }

    @Override
    public void show(Activity activity, RewardVideoCallback rewardListener) {
        // Stored before the readiness check, so later notify calls reach this callback even when
        // this show fails.
        this.rewardListener = rewardListener;
        if (atRewardVideoAd != null && atRewardVideoAd.isAdReady()) {
            atRewardVideoAd.show(activity);
        } else {
            if (null != this.rewardListener) {
                // With no ad ready the failure goes straight to the callback, the report is built
                // with null ad info and no tracking event is sent.
                this.rewardListener.onPlayFailed(buildAdData(null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
            }
        }
    }

    public void notifyShowFailed(AdError error, ATAdInfo atAdInfo) {
        if (null != this.rewardListener) {
            rewardListener.onPlayFailed(buildAdData(atAdInfo), new AdErrorInfo(error));
        }
    }

    public void notifyClosed(ATAdInfo atAdInfo) {
        // The close event is reported before the callback runs, while the click event below is
        // reported after it.
        trackEvent("9000000043", atAdInfo);
        if (null != rewardListener) {
            rewardListener.onClosed(buildAdData(atAdInfo));
        }
    }

    public void notifyClicked(ATAdInfo atAdInfo) {
        if (null != rewardListener) {
            rewardListener.onPlayClicked(buildAdData(atAdInfo));
        }
        trackEvent("9000000042", atAdInfo);
    }

    public void trackEvent(String eventCode, ATAdInfo atAdInfo) {
        // Rewarded events use the type string "14", where banner wrappers pass "12".
        ATAdLoader.getInstance().reportEvent(eventCode, "14", request, atAdInfo);
    }
}
