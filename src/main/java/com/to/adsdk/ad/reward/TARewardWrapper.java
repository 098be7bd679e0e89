/*
 * Wraps a TARewardVideoAd, supplied through setAd, as a rewarded wrapper. show checks readiness,
 * registers an event listener on the ad and then shows it. The listener turns each ad event into a
 * RewardVideoCallback call with a report built by TAAdLoader. Shown, clicked and closed also send
 * a tracking event through the same loader. An ad that is not ready ends in an immediate failure
 * call instead.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.rewardvideo.TARewardVideoAd;
import com.tasdk.api.rewardvideo.TARewardVideoAdEventListener;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.TAAdLoader;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import reward.video.callback.RewardVideoCallback;

public class TARewardWrapper extends BaseRewardWrapper {
    private TARewardVideoAd taRewardVideoAd;


    public TARewardWrapper(AdConfig config) {
        super(config);
    }

    public TARewardVideoAd getAd() {
        return taRewardVideoAd;
    }

    @Override
    public boolean isValid() {
        // False until setAd has supplied an ad and that ad reports itself ready.
        boolean valid = false;
        if (taRewardVideoAd != null && taRewardVideoAd.isAdReady()) {
            valid = true;
        }
        return valid;
    }

    public void setAd(TARewardVideoAd ad) {
        taRewardVideoAd = ad;
    }

    @Override
    public void show(Activity activity, final RewardVideoCallback callback) {
        if (taRewardVideoAd != null && taRewardVideoAd.isAdReady()) {
                // The listener is registered before show so the ad's events reach it. It captures
                // this call's callback, and the next show replaces it. The two i1 handlers are
                // told apart only by their parameter types.
                taRewardVideoAd.setAdEventListener(new TARewardVideoAdEventListener() {
                    // video error
                    public void i1(TAAdInfo taAdInfo, TAAdError taAdError) {
                        if (callback != null) {
                            callback.onPlayFailed(buildAdData(taAdInfo),new AdErrorInfo(taAdError));
                        }
                    }

                    // video ended
                    public void IlIi(TAAdInfo taAdInfo) {
                        if (callback != null) {
                            callback.onPlayEnd(buildAdData(taAdInfo));
                        }
                    }

                    // shown
                    public void Ll1l1lI(TAAdInfo taAdInfo) {

                        // Two separate reports are built, one for onShow and one for onPlayStart,
                        // before the tracking event is sent.
                        if (callback != null) {
                            callback.onShow(buildAdData(taAdInfo));
                            callback.onPlayStart(buildAdData(taAdInfo));
                        }

                        trackEvent("9000000041",taAdInfo);
                    }

                    // reward granted
                    public void ll(TAAdInfo taAdInfo) {
                        if (callback != null) {
                            // The reward reaches the callback but no tracking event is sent for
                            // it.
                            callback.onReward(buildAdData(taAdInfo));
                        }
                    }

                    // clicked
                    public void i1(TAAdInfo taAdInfo) {
                        if (callback != null) {
                            callback.onPlayClicked(buildAdData(taAdInfo));
                        }
                        trackEvent("9000000042",taAdInfo);
                    }

                    // closed
                    public void lIllii(TAAdInfo taAdInfo) {
                        // The close event is reported before the callback runs, while the click
                        // event above is reported after it.
                        trackEvent("9000000043",taAdInfo);
                        if (callback != null) {
                            callback.onClosed(buildAdData(taAdInfo));
                        }
                    }
                });
                taRewardVideoAd.show(activity);
        } else {
            if (callback != null) {
                // With no ad ready the failure goes to the callback at once, the report is built
                // with null ad info and no tracking event is sent.
                callback.onPlayFailed(buildAdData(null), new AdErrorInfo(1, String.valueOf(-9992),"ad not ready"));
            }
        }
    }

    private AdInfoReport buildAdData(TAAdInfo taAdInfo){
        return TAAdLoader.getInstance().buildAdInfo(request,taAdInfo);
    }

    public void trackEvent(String eventCode, TAAdInfo taAdInfo){
        TAAdLoader.getInstance().reportEvent(eventCode, "14",request,taAdInfo);
    }
}
