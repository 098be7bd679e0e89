/*
 * Pluggable way of fetching ads. Implementations load splash or native ads by unit ID with report
 * data, and each call returns a RequestHandle for the request it started.
 */
package ad.network.manager;

import ad.model.AdInfoReport;
import com.to.adsdk.nativewrap.BaseNativeAd;
import com.to.adsdk.splash.wrapper.SplashAdWrapper;
import com.to.base.network2.RequestHandle;

/**
 * 定义获取广告的方式
 */
public interface NetworkLoader<S extends  SplashAdWrapper<?>,N extends BaseNativeAd> {

    RequestHandle loadAdWithSpec(String s, AdInfoReport adInfoReport, S splashAdWrapper);

    RequestHandle loadAdWithConfig(String adUnitId, AdInfoReport adInfoReport, N baseNativeAd);

    RequestHandle loadAd(String adUnitId, AdInfoReport adInfoReport);

    RequestHandle requestAd(String adUnitId, AdInfoReport adInfoReport);
}
