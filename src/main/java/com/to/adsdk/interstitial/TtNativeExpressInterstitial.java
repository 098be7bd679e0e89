/*
 * Wraps a TTNativeExpressAd shown as an interaction ad. The constructor installs the interaction
 * listener and then starts rendering, so render results arrive with the listener already attached.
 * showAd stores the caller's listener, which the registered callbacks read when they fire. Only
 * click and show are forwarded and reported through TtAdLoader with type "13".
 */
package com.to.adsdk.interstitial;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.TtAdLoader;
import ad.interstitial.InterstitialAdListener;
import ad.model.AdInfoReport;

public class TtNativeExpressInterstitial extends InterstitialWrapper {

    private TTNativeExpressAd ad;
    private InterstitialAdListener listener;

    public TtNativeExpressInterstitial(AdConfig request, TTNativeExpressAd ad) {
        super(request);
        this.ad = ad;
        setAdListener(ad);
        // Rendering starts as soon as the wrapper is built, before any showAd call.
        this.ad.render();
    }

    public AdInfoReport getAdInfo() {
        return TtAdLoader.buildAdInfo(request);
    }

    @Override
    public boolean isValid() {
        // Only checks non-null, so it does not reflect whether rendering succeeded.
        return ad != null;
    }

    @Override
    public void showAd(Activity activity, InterstitialAdListener listener) {
        this.listener = listener;
        if (ad != null) {
            ad.showInteractionExpressAd(activity);
        }
    }

    private void setAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null) {
                    listener.onAdClicked(getAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                if (listener != null) {
                    listener.onAdShow(getAdInfo());
                }
                reportEvent("9000000041");
            }

            // Render failure and success reach neither the load listener nor the show listener.
            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
    }

    private void reportEvent(String eventType) {
        TtAdLoader.getInstance().reportEvent(eventType, "13", request);
    }
}
