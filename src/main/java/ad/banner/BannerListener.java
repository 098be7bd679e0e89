package ad.banner;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * Every method is an empty default, so a subclass overrides only the events it needs. BannerAd
 * passes the same instance to each wrapper it binds through setAd, including wrappers bound on
 * refresh. One listener therefore stays in place across reloads.
 */
public class BannerListener {

    /**
     * The ad was successfully loaded
     *
     * @param banner  banner advertisement
     * @param adInfo  basic information about the advertisement
     * @param isCache Whether it is a loading cache
     */
    public void onBannerLoaded(BannerAd banner, AdInfoReport adInfo, boolean isCache) {
    }


    /**
     * Ad load failed
     *
     * @param error  error code
     * @param report data report
     */
    public void onBannerLoadFailed(AdErrorInfo error, AdInfoReport report) {
    }

    /**
     * The advertisement is ready and can be displayed
     *
     * @param report data report
     */
    public void onBannerReady(AdInfoReport report) {
    }

    /**
     * Banner advertising appearance (exposure) event
     *
     * @param adInfo basic information about the advertisement
     */
    public void onBannerShow(AdInfoReport adInfo) {
    }

    /**
     * Banner advertisement close event
     *
     * @param adInfo basic information about the advertisement
     */
    public void onBannerClose(AdInfoReport adInfo) {
    }

    /**
     * Banner advertising click event
     *
     * @param adInfo basic information about the advertisement
     */
    public void onBannerClicked(AdInfoReport adInfo) {
    }

    /**
     * Banner ad display failed callback
     *
     * @param adInfo basic information about the advertisement
     * @param error  error code
     */
    public void onBannerShowFailed(AdErrorInfo error, AdInfoReport adInfo) {
    }

    /**
     * Banner advertisement impression
     *
     * @param adInfo basic information about the advertisement
     */
    public void onBannerImpression(AdInfoReport adInfo) {
    }
}
