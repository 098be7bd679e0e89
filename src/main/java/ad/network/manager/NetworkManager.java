/*
 * Process-wide singleton that forwards ad load requests to the NetworkLoader installed through
 * setLoader. Every method does nothing until a loader is set. The RequestHandle the loader returns
 * is dropped, so callers get no handle back from this class.
 */
package ad.network.manager;

import ad.model.AdInfoReport;
import com.to.adsdk.nativewrap.BaseNativeAd;
import com.to.adsdk.splash.wrapper.SplashAdWrapper;

public class NetworkManager {

    private static class InstanceHolder{
        static final NetworkManager INSTANCE = new NetworkManager();

    }
    public static NetworkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
 
    
    private NetworkManager(){}
    
    /**
     * Raw type, so splash and native wrapper types pass through without checks. Each setLoader
     * call replaces the loader.
     */
    private NetworkLoader loader;
    
    public void setLoader(NetworkLoader l){
        this.loader = l;
    }

    public void loadAdWithSpec(String s, AdInfoReport adInfoReport, SplashAdWrapper<?> splashAdWrapper) {
        if(loader!=null) {
            loader.loadAdWithSpec(s,adInfoReport, splashAdWrapper);
        }
    }

    public void loadAd(String adUnitId, AdInfoReport adInfoReport) {
        if(loader!=null)
        loader.loadAd(adUnitId,adInfoReport);
    }

    public void loadAdWithConfig(String adUnitId, AdInfoReport adInfoReport, BaseNativeAd baseNativeAd) {
        if(loader!=null)
        loader.loadAdWithConfig(adUnitId,adInfoReport, baseNativeAd);
    }


    public void requestAd(String adUnitId, AdInfoReport adInfoReport) {
        if(loader!=null){
            loader.requestAd(adUnitId,adInfoReport);
        }
    }


}
