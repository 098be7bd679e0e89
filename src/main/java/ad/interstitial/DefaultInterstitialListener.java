package ad.interstitial;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * @Description Interstitial ad loading and playback event listener
 */
public class DefaultInterstitialListener implements InterstitialAdListener {

    /**
     * The ad loading was successful
     *
     * @param ad     interstitial advertisement
     * @param adInfo basic information about the advertisement
     * @param cache  Whether it was loaded by cache or not
     */
    public void onAdLoaded(InterstitialAd ad, AdInfoReport adInfo, boolean cache) {
    }

    /**
     * Ad load failed
     *
     * @param error  error code
     * @param report data report
     */
    public void onAdLoadFailed(AdErrorInfo error, AdInfoReport report) {
    }

    /**
     * Advertising is ready to show
     *
     * @param report data report
     */
    public void onAdReady(AdInfoReport report) {
    }

    /**
     * Advertisement shown
     *
     * @param adInfo basic information about the advertisement
     */
    @Override
    public void onAdShow(AdInfoReport adInfo) {

    }

    /**
     * Advertisement closed
     *
     * @param adInfo basic information about the advertisement
     */
    @Override
    public void onAdClose(AdInfoReport adInfo) {

    }

    /**
     * Start playing
     */
    @Override
    public void onAdVideoStart(AdInfoReport adInfo) {

    }

    /**
     * Advertising video playback failed
     */
    @Override
    public void onAdVideoError(AdInfoReport adInfo, AdErrorInfo error) {

    }

    /**
     * Advertisement clicked
     *
     * @param adInfo basic information about the advertisement
     */
    @Override
    public void onAdClicked(AdInfoReport adInfo) {

    }

    /**
     * play end
     */
    @Override
    public void onAdVideoEnd(AdInfoReport adInfo) {

    }
}
