/*
 * Declares callbacks for a splash ad's lifecycle, from request through exposure, display, click,
 * completion and dismissal. Each receives an AdInfoReport describing the ad, and the error
 * callback also receives an AdErrorInfo.
 */
package app.splash;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public interface SplashAdListener {

    /**
     * 广告展示成功
     */
    void onAdShown(AdInfoReport info);


    /**
     * 广告关闭
     */
    void onAdDismissed(AdInfoReport info);


    /**
     * 广告加载出错
     */
    void onAdError(AdErrorInfo error, AdInfoReport info);

    /**
     * 请求广告
     */
    void onAdRequest(AdInfoReport info);

    void onAdCompleted(AdInfoReport info);

    /**
     * 点击广告
     **/
    void onAdClicked(AdInfoReport info);

    void onAdExposed(AdInfoReport info);
}
