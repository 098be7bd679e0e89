/*
 * Wraps a TABannerAd, supplied through setTaBannerAd, as a banner wrapper. show registers an event
 * listener on the ad and then shows it in the context. The listener turns each ad event into a
 * BannerListener call with a report built by TAAdLoader, and most events also send a tracking
 * event. The rendered view reaches the caller only through the ShowListener; the inherited view
 * field is never set here.
 */
package com.to.adsdk.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.banner.TABannerAd;
import com.tasdk.api.banner.TABannerAdEventListener;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.TAAdLoader;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public class TABannerWrapper extends BaseBannerWrapper<View> {

    private TABannerAd taBannerAd;

    public TABannerWrapper(Context context, AdConfig config) {
        super(context,config);
    }

    @Override
    public boolean isValid() {
        // False until setTaBannerAd has supplied an ad and that ad reports itself ready.
        boolean isReady = taBannerAd != null && taBannerAd.isAdReady();
        return isReady;
    }

    @Override
    public void destroy2() {

    }


    @Override
    public void show(final ShowListener showListener) {
        // When the ad is not ready nothing happens at all: no show, no failure call, and the
        // ShowListener never fires.
        if (isValid()) {
            // The listener is registered before show, so events from that show reach it. Each call
            // replaces it with one bound to the new ShowListener. The three i1 handlers are told
            // apart only by their parameter types.
            taBannerAd.setAdEventListener(new TABannerAdEventListener() {
                // error
                public void i1(TAAdInfo taAdInfo, TAAdError taAdError) {
                    if(listener != null) {
                        listener.onBannerShowFailed(new AdErrorInfo(taAdError), buildAdData(taAdInfo));
                    }
                }

                // rendered
                public void i1(View view, TAAdInfo taAdInfo) {
                    if (showListener != null) {
                        showListener.onShow(view);
                    }
                }

                // clicked
                public void i1(TAAdInfo taAdInfo) {
                    if(listener != null) {
                        listener.onBannerImpression(buildAdData(taAdInfo));
                    }
                    trackEvent("9000000042",taAdInfo);
                }

                // shown
                public void ll(TAAdInfo taAdInfo) {
                    if(listener != null) {
                        listener.onBannerShow(buildAdData(taAdInfo));
                    }
                    trackEvent("9000000041",taAdInfo);
                }

                // closed
                public void lIllii(TAAdInfo taAdInfo) {
                    if(listener != null) {
                        listener.onBannerReady(buildAdData(taAdInfo));
                    }
                    trackEvent("9000000043",taAdInfo);
                }
            });
            // The context given at construction must be an Activity, or this cast throws
            // ClassCastException.
            taBannerAd.show((Activity)context);
        }
    }


    public TABannerAd getTaBannerAd() {
        return taBannerAd;
    }

    public void setTaBannerAd(TABannerAd taBannerAd) {
        this.taBannerAd = taBannerAd;
    }

    private AdInfoReport buildAdData(TAAdInfo taAdInfo){
        return  TAAdLoader.getInstance().buildAdInfo(request,taAdInfo);
    }

    public void trackEvent(String eventCode, TAAdInfo taAdInfo){
        TAAdLoader.getInstance().reportEvent(eventCode, "12",request,taAdInfo);
    }
}
