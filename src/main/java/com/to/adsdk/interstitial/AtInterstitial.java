/*
 * Adapts a preloaded ATInterstitial to the shared interstitial contract. showAd stores the
 * caller's listener and displays the ad. The public handle* methods convert each ATAdInfo through
 * ATAdLoader and forward it to that stored listener. Click, show and close also report an event
 * code with type "13". Because the listener is only set in showAd, a handle* call made before
 * showAd reaches no listener, though handleClose still sends its report.
 */
package com.to.adsdk.interstitial;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.ATAdLoader;
import ad.interstitial.InterstitialAdListener;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public class AtInterstitial extends InterstitialWrapper {

    private InterstitialAdListener listener;

    private ATInterstitial interstitial;

    public AtInterstitial(ATInterstitial interstitial, AdConfig request) {
        super(request);
        this.interstitial = interstitial;
    }

    /**
     * Builds the report from this wrapper's request plus the SDK info; showAd and handleError pass
     * null when there is no SDK info to attach.
     */
    private AdInfoReport toAdInfo(ATAdInfo adInfo) {
        return ATAdLoader.getInstance().buildAdInfo(request, adInfo);
    }

    public ATInterstitial getInterstitial() {
        return interstitial;
    }

    @Override
    public boolean isValid() {
        return interstitial != null && interstitial.isAdReady();
    }

    public void handleVideoStart(ATAdInfo adInfo) {
        if (listener != null) {
            listener.onAdVideoStart(toAdInfo(adInfo));
        }
    }

    public void handleVideoComplete(ATAdInfo adInfo) {
        if (listener != null) {
            listener.onAdVideoEnd(toAdInfo(adInfo));
        }
    }

    @Override
    public void showAd(Activity activity, InterstitialAdListener listener) {
        this.listener = listener;
        // Readiness is checked again here instead of trusting an earlier isValid, so an ad that is
        // no longer ready produces onAdVideoError with code -9992 rather than nothing.
        if (interstitial != null && interstitial.isAdReady()) {
            interstitial.show(activity);
        } else if (listener != null) {
            listener.onAdVideoError(toAdInfo(null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
        }
    }

    public void handleClose(ATAdInfo atAdInfo) {
        // Close sends its report before notifying the listener, while show and click notify first
        // and report afterwards.
        reportEvent("9000000043", atAdInfo);
        if (listener != null) {
            listener.onAdClose(toAdInfo(atAdInfo));
        }
    }

    public void handleShow(ATAdInfo atAdInfo) {
        AdInfoReport adInfo = toAdInfo(atAdInfo);
        if (listener != null) {
            listener.onAdShow(adInfo);
        }
        reportEvent("9000000041", atAdInfo);
    }

    public void handleClick(ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onAdClicked(toAdInfo(atAdInfo));
        }
        reportEvent("9000000042", atAdInfo);
    }

    public void handleError(AdError adError) {
        if (listener != null) {
            listener.onAdVideoError(toAdInfo(null), new AdErrorInfo(adError));
        }
    }

    public void reportEvent(String eventType, ATAdInfo adInfo) {
        ATAdLoader.getInstance().reportEvent(eventType, "13", request, adInfo);
    }
}
