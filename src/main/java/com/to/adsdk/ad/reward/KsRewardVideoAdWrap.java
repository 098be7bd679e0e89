/*
 * Adapts a KsRewardVideoAd to RewardVideoCallback by installing an interaction listener on each
 * show and turning its events into callback calls. Show, click and close are reported through
 * KsAdLoader. Validity comes only from the ad's own isAdEnable flag, and ad info for each event is
 * built fresh from the request by KsAdLoader.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.KsAdLoader;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import reward.video.callback.RewardVideoCallback;

public class KsRewardVideoAdWrap extends BaseRewardWrapper {

    private KsRewardVideoAd ksRewardVideoAd;

    public KsRewardVideoAdWrap(KsRewardVideoAd rewardVideoAd, AdConfig request) {
        super(request);
        ksRewardVideoAd = rewardVideoAd;
    }

    /**
     * 广告是否有效
     *
     * @return true 广告有效，可展示
     */
    @Override
    public boolean isValid() {
        // False when no ad was passed to the constructor; show dereferences the ad directly, so
        // callers need this check first.
        return ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable();
    }

    @Override
    public void show(Activity activity, final RewardVideoCallback callback) {
        // Set on every show, so a later show replaces the earlier callback. It must be in place
        // before showRewardVideoAd so that the first events are caught.
        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (callback != null) {
                    callback.onPlayClicked(getAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onPageDismiss() {
                reportEvent("9000000043");
                if (callback != null) {
                    callback.onClosed(getAdInfo());
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                if (callback != null) {
                    // The two player ints become the error's strings under the fixed type 3; for
                    // example (2, 5) gives AdErrorInfo(3, "2", "5").
                    callback.onPlayFailed(getAdInfo(), new AdErrorInfo(3, String.valueOf(i), String.valueOf(i1)));
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (callback != null) {
                    callback.onPlayEnd(getAdInfo());
                }
            }

            @Override
            public void onVideoPlayStart() {
                reportEvent("9000000041");
                if (callback != null) {
                    // One report object is shared by onShow and onPlayStart, because play start is
                    // the only point in this listener where onShow is raised.
                    AdInfoReport adInfoReport = getAdInfo();
                    callback.onShow(adInfoReport);
                    callback.onPlayStart(adInfoReport);
                }
            }

            @Override
            public void onRewardVerify() {
                if (callback != null) {
                    callback.onReward(getAdInfo());
                }
            }
        });
        ksRewardVideoAd.showRewardVideoAd(activity, null);
    }

    public AdInfoReport getAdInfo() {
        return KsAdLoader.getInstance().buildAdInfo(request);
    }

    private void reportEvent(String event) {
        KsAdLoader.getInstance().reportEvent(event, "14", request);
    }
}
