package ad.interstitial;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * @description Interstitial ad appearance (displayed and closed) and playback event listener
 */
public interface InterstitialAdListener {

    /**
     * Advertisement shown
     *
     * @param adInfo basic information about the advertisement
     */
    void onAdShow(AdInfoReport adInfo);

    /**
     * Advertisement closed
     *
     * @param adInfo basic information about the advertisement
     */
    void onAdClose(AdInfoReport adInfo);

    /**
     * Start playing
     */
    void onAdVideoStart(AdInfoReport adInfo);

    /**
     * Advertising video playback failed
     */
    void onAdVideoError(AdInfoReport adInfo, AdErrorInfo error);

    /**
     * Advertisement clicked
     *
     * @param adInfo basic information about the advertisement
     */
    void onAdClicked(AdInfoReport adInfo);
    /**
     * play end
     */
    void onAdVideoEnd(AdInfoReport adInfo);
}
