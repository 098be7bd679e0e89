/*
 * Wraps a TAInterstitialAd that is supplied later through setAd rather than in the constructor.
 * showAd checks readiness, attaches an event listener that captures the caller's
 * InterstitialAdListener, and then shows the ad. If the ad is not ready, it reports an error
 * immediately. Each forwarded event converts TAAdInfo through TAAdLoader, and click, close and
 * show also report an event code with type "13".
 */
package com.to.adsdk.interstitial;

import android.app.Activity;

import com.tasdk.api.TAAdInfo;
import com.tasdk.api.interstitial.TAInterstitialAd;
import com.tasdk.api.interstitial.TAInterstitialAdEventListener;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.TAAdLoader;
import ad.interstitial.InterstitialAdListener;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public class TaInterstitial extends InterstitialWrapper {

    private TAInterstitialAd ad;

    /**
     * The ad stays null until setAd is called, so isValid is false and showAd goes to the
     * not-ready branch until then.
     */
    public TaInterstitial(AdConfig request) {
        super(request);
    }

    public TAInterstitialAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        return ad != null && ad.isAdReady();
    }

    public void setAd(TAInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void showAd(Activity activity, InterstitialAdListener listener) {
        if (ad != null && ad.isAdReady()) {
            // A new listener is attached on every show call, so callbacks always go to the most
            // recent caller's listener.
            ad.setAdEventListener(new TAInterstitialAdEventListener() {
                public void Ll1l1lI(TAAdInfo taAdInfo) {
                    if (listener != null) {
                        listener.onAdVideoEnd(toAdInfo(taAdInfo));
                    }
                }

                public void i1(TAAdInfo taAdInfo) {
                    if (listener != null) {
                        listener.onAdClicked(toAdInfo(taAdInfo));
                    }
                    reportEvent("9000000042", taAdInfo);
                }

                public void lIllii(TAAdInfo taAdInfo) {
                    // As in the other wrappers, this close path reports before notifying, while
                    // click and show notify first.
                    reportEvent("9000000043", taAdInfo);
                    if (listener != null) {
                        listener.onAdClose(toAdInfo(taAdInfo));
                    }
                }

                public void ll(TAAdInfo taAdInfo) {
                    if (listener != null) {
                        listener.onAdShow(toAdInfo(taAdInfo));
                        // toAdInfo runs twice here, producing two separate report objects from the
                        // same taAdInfo.
                        listener.onAdVideoStart(toAdInfo(taAdInfo));
                    }
                    reportEvent("9000000041", taAdInfo);
                }
            });
            ad.show(activity);
        } else {
            if (listener != null) {
                // The cast picks the TAAdInfo overload of toAdInfo for a null argument. The error
                // matches AtInterstitial's not-ready error: category 1, code -9992.
                listener.onAdVideoError(toAdInfo((TAAdInfo) null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
            }
        }
    }

    private AdInfoReport toAdInfo(TAAdInfo adInfo) {
        return TAAdLoader.getInstance().buildAdInfo(request, adInfo);
    }

    public void reportEvent(String eventType, TAAdInfo adInfo) {
        TAAdLoader.getInstance().reportEvent(eventType, "13", request, adInfo);
    }
}
