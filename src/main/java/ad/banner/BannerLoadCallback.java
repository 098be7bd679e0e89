package ad.banner;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * Advertising load event
 */
public interface BannerLoadCallback {

    /**
     * The ad was successfully loaded
     *
     * @param ad     banner advertisement
     * @param adInfo basic information about the advertisement
     */
    void onBannerLoaded(BannerAd ad, AdInfoReport adInfo);


    /**
     * Ad load failed
     *
     * @param error  error code
     * @param adInfo basic information about the advertisement
     */
    void onBannerLoadFailed(AdErrorInfo error, AdInfoReport adInfo);
}
