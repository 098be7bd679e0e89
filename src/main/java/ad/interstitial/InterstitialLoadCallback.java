package ad.interstitial;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * Advertising loading event
 */
public interface InterstitialLoadCallback {

    /**
     * The ad loading was successful
     * @param ad interstitial advertisement
     * @param adInfo basic information about the advertisement
     */
    void onAdLoaded(InterstitialAd ad,AdInfoReport adInfo);
    /**
     * Ad load failed
     * @param error error code
     * @param adInfo basic information about the advertisement
     */
    void onAdLoadFailed(AdErrorInfo error,AdInfoReport adInfo);

    /**
     * Advertising is ready to show
     * @param adInfo basic information about the advertisement
     */
    void onAdReady(AdInfoReport adInfo);
}
