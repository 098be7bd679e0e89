package app.sdk.data;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import reward.video.callback.RewardVideoAd;

/**
 * Only onProgress and onError are abstract. The start, cancel and ad hooks are empty by default,
 * so subclasses override just the ones they handle.
 */
public abstract class ActivityListener {
    abstract public void onProgress(float current, float total);
    abstract public void onError(String errorMsg);
    public void onStart(){}
    public void onCancel(){}
    public void onAdShown(AdInfoReport reportData) {}
    public void onRewardVideoReady(RewardVideoAd rewardVideoAd, AdInfoReport reportData, boolean isAsync) {}
    public void onRewarded(AdInfoReport reportData){}
    public void onAdLoaded(AdInfoReport reportData){}
    public void onAdImpression(AdInfoReport reportData){}
    public void onAdClicked(AdInfoReport reportData){}
    public void onAdVideoComplete(AdInfoReport reportData){}
    public void onAdFailed(AdInfoReport reportData, AdErrorInfo errorInfo) {}
    public void onAdError(AdErrorInfo adErrorInfo, AdInfoReport iAdInfo) {}
    public void onAdDismissed(AdInfoReport data) {}
}
