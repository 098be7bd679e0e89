/*
 * Receives an ad's failures, either with error details, with the RewardVideoAd involved, or with
 * only the report.
 */
package reward.video.callback;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * 广告失败监听
 *
 */
public interface AdFailureListener {
    void onFailed(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport);

    void onFailedWithAd(RewardVideoAd rewardVideoAd, AdInfoReport adInfoReport);

    void onError(AdInfoReport adInfoReport);
}
