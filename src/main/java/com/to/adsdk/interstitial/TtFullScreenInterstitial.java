/*
 * Wraps a loaded TTFullScreenVideoAd. Its interaction listener is registered once, in the
 * constructor, and reads the listener field that showAd sets. Callbacks that fire before any
 * showAd call are therefore reported but not forwarded. Show, click and close send reports through
 * TtAdLoader with type "13".
 */
package com.to.adsdk.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.TtAdLoader;
import ad.interstitial.InterstitialAdListener;
import ad.model.AdInfoReport;

public class TtFullScreenInterstitial extends InterstitialWrapper {

    private TTFullScreenVideoAd ad;
    private InterstitialAdListener listener;

    public TtFullScreenInterstitial(AdConfig request, TTFullScreenVideoAd ad) {
        super(request);
        this.ad = ad;
        // The constructor dereferences ad here, so a null ad fails construction even though
        // isValid and showAd check for null.
        setAdListener(ad);
    }

    public AdInfoReport getAdInfo() {
        return TtAdLoader.buildAdInfo(request);
    }

    @Override
    public boolean isValid() {
        // Only checks non-null; the value stays true after the ad has been shown.
        return ad != null;
    }

    @Override
    public void showAd(Activity activity, InterstitialAdListener listener) {
        this.listener = listener;
        if (ad != null) {
            ad.showFullScreenVideoAd(activity);
        }
    }

    private void setAdListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow(getAdInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onAdClicked(getAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdClose() {
                // Close reports first and then notifies, the reverse of show and click.
                reportEvent("9000000043");
                if (listener != null) {
                    listener.onAdClose(getAdInfo());
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onAdVideoEnd(getAdInfo());
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }

    private void reportEvent(String eventType) {
        TtAdLoader.getInstance().reportEvent(eventType, "13", request);
    }
}
