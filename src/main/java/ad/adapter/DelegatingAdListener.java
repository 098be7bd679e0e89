/*
 * Adapts interstitial ad events to a RewardVideoAdapter so that an interstitial can drive
 * reward-video callbacks. Each override first runs the DefaultInterstitialListener behavior, then
 * forwards to the handler if one was given. With a null handler, the class behaves exactly like
 * its parent.
 */
package ad.adapter;

import ad.interstitial.DefaultInterstitialListener;
import ad.interstitial.InterstitialAd;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import reward.video.callback.RewardVideoAd;
import reward.video.callback.RewardVideoAdapter;

public class DelegatingAdListener extends DefaultInterstitialListener {
    private RewardVideoAdapter handler;

    public DelegatingAdListener(RewardVideoAdapter handler) {
        this.handler = handler;
    }

    @Override
    public void onAdShow(AdInfoReport info) {
        super.onAdShow(info);
        if (handler != null) {
            handler.onShow(info);
        }
    }

    @Override
    public void onAdClose(AdInfoReport info) {
        super.onAdClose(info);
        // A close is reported as both a close and a reward, in that order. The handler therefore
        // gets a reward on every close, with no check of whether the video finished.
        if (handler != null) {
            handler.onClosed(info);
            handler.onReward(info);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ad, AdInfoReport info, boolean isBidding) {
        super.onAdLoaded(ad, info, isBidding);
        if (handler != null) {
            // The loaded interstitial is wrapped in a RewardVideoAd so the handler receives its
            // own ad type.
            RewardVideoAd ad1 = new RewardVideoAd(ad);
            handler.onPlayFailedWith(ad1, info, isBidding);
        }
    }

    @Override
    public void onAdReady(AdInfoReport info) {
        super.onAdReady(info);
        if (handler != null) {
            handler.onAdReady(info);
        }
    }

    @Override
    public void onAdClicked(AdInfoReport info) {
        super.onAdClicked(info);
        if (handler != null) {
            handler.onPlayClicked(info);
        }
    }

    @Override
    public void onAdVideoEnd(AdInfoReport info) {
        super.onAdVideoEnd(info);
        if (handler != null) {
            handler.onPlayEnd(info);
        }
    }

    @Override
    public void onAdLoadFailed(AdErrorInfo info, AdInfoReport adInfo) {
        super.onAdLoadFailed(info, adInfo);
        if (handler != null) {
            handler.onPlayFailed(info, adInfo);
        }
    }

    @Override
    public void onAdVideoStart(AdInfoReport info) {
        super.onAdVideoStart(info);
        if (handler != null) {
            handler.onPlayStart(info);
        }
    }

    @Override
    public void onAdVideoError(AdInfoReport info, AdErrorInfo adError) {
        super.onAdVideoError(info, adError);
        if (handler != null) {
            // Playback errors go to onPlayFailedForAd, kept apart from load failures, which go to
            // onPlayFailed.
            handler.onPlayFailedForAd(info, adError);
        }
    }
}
