/*
 * Adapts an AnyThink ATBannerView to the SDK's banner wrapper. Outside code calls the notify
 * methods with AnyThink ad info. Each one forwards a report to the BannerListener set through
 * setAd, sends tracking events through ATAdLoader under the shared request, and some also pass the
 * report to the WrapperCallback. The view given to the constructor is the one checked, shown and
 * destroyed, and destroy2 tells the listener one second after tearing it down.
 */
package com.to.adsdk.ad.banner;

import android.content.Context;
import android.os.Handler;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdReporter;
import com.to.adsdk.gdt.ATAdLoader;
import com.to.base.common.Logger;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public class ATBannerWrapper extends BaseBannerWrapper<ATBannerView> {
    private static final String TAG = "ATBannerAdWrap";

    public ATBannerWrapper(Context context, ATBannerView atBannerView, AdConfig config) {
        super(context,config);
        view=atBannerView;
    }

    @Override
    public boolean isValid() {
        // Ready only when a view is held and AnyThink's status check gives a non-null status that
        // says ready; a missing view or status means false.
        if(view!=null) {
            ATAdStatusInfo statusInfo=view.checkAdStatus();
            return statusInfo!=null&&statusInfo.isReady();
        }
        return false;
    }

    @Override
    public void destroy2() {
        if(view!=null) {
            view.destroy();
        }
        if(listener!=null){
            // notify the removal a moment after the view has been destroyed
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.info("ToSdk", TAG, "onBannerRemoved", getRequestId());
                    if (listener != null) {
                        listener.onBannerClose(buildAdData(null));
                    }
                }
            }, 1000);
        }
    }

    public void notifyShown(AdInfoReport adData, ATAdInfo atAdInfo) {
        trackEvent("9000000041",atAdInfo);
        if (listener != null) {
            listener.onBannerShow(adData);
        }
        dispatchClicked(adData);
    }

    public void notifyShowFailed(AdError atAdError, AdInfoReport adData) {
        if (listener != null) {
            listener.onBannerShowFailed(new AdErrorInfo(atAdError), adData);
        }
    }

    public void notifyClosed(AdInfoReport adData, ATAdInfo atAdInfo) {
        trackEvent("9000000043",atAdInfo);
        if (listener != null) {
            listener.onBannerReady(adData);
        }
        dispatchClosed();
    }

    @Override
    public void show(final ShowListener showListener) {
        if(view!=null) {
            // With no view held the ShowListener is never called, so the caller gets nothing to
            // place.
            showListener.onShow(view);
        }
    }

    public void notifyClicked(AdInfoReport adInfoReport, ATAdInfo atAdInfo) {
        trackEvent("9000000042",atAdInfo);
        if (listener != null) {
            listener.onBannerImpression(adInfoReport);
        }
        dispatchLoaded(adInfoReport);
    }

    public void notifyLoaded(AdInfoReport adInfoReport, ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onBannerClicked(adInfoReport);
        }
        // The fresh config key is kept here, unlike in notifyLoadFailed, so the three events below
        // and every later event of this wrapper carry it. The first of them is reported without ad
        // info.
        request.setConfigKey(AdReporter.generateId());
       trackEvent("9000000038",null);
        trackEvent("9000000039",atAdInfo);
        trackEvent("9000000041",atAdInfo);
    }

    public void notifyLoadFailed(AdError atAdError, AdInfoReport adReport) {
        if (listener != null) {
            listener.onBannerLoadFailed(new AdErrorInfo(atAdError), adReport);
        }
        // report the failed request under a fresh config key, then restore the previous one
        String oldKey = request.getConfigKey();
        request.setConfigKey(AdReporter.generateId());
        trackEvent("9000000038",null);
        // The error report also goes out under the fresh key, before the restore puts back the old
        // key for later events.
        ATAdLoader.getInstance().reportError("12",request,atAdError);
        request.setConfigKey(oldKey);
    }

    public void trackEvent(String eventCode, ATAdInfo atAdInfo){
        // Every banner event passes the same request and the fixed type string "12", so whatever
        // config key the request holds at that moment goes with the event.
        ATAdLoader.getInstance().reportEvent(eventCode, "12",request,atAdInfo);
    }

    private AdInfoReport buildAdData(ATAdInfo atAdInfo){
        return ATAdLoader.getInstance().buildAdInfo(request,atAdInfo);
    }
}
