/*
 * Wraps an already loaded KsFullScreenVideoAd. The interaction listener is installed only when
 * showAd runs, and it captures that call's listener, so each show call replaces the previous
 * wiring. Show, click and close send an event report through KsAdLoader with type "13". Video
 * start and end are forwarded without a report.
 */
package com.to.adsdk.interstitial;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.KsAdLoader;
import ad.interstitial.InterstitialAdListener;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public class KsFullScreenInterstitial extends InterstitialWrapper {

    private KsFullScreenVideoAd ad;

    public KsFullScreenInterstitial(KsFullScreenVideoAd ad, AdConfig request) {
        super(request);
        this.ad = ad;
    }

    public AdInfoReport getAdInfo() {
        return KsAdLoader.getInstance().buildAdInfo(request);
    }

    @Override
    public boolean isValid() {
        // Validity relies on the SDK's own isAdEnable rather than only on the ad being non-null.
        return ad != null && ad.isAdEnable();
    }

    @Override
    public void showAd(Activity activity, InterstitialAdListener listener) {
        // A null ad leaves showAd with no effect and sends no callback, unlike the AT and TA
        // wrappers, which report an error.
        if (ad != null) {
            ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onAdClicked(getAdInfo());
                    }
                    reportEvent("9000000042");
                }

                @Override
                public void onPageDismiss() {
                    // Close reports before notifying, so the report is sent even if the listener's
                    // onAdClose throws.
                    reportEvent("9000000043");
                    if (listener != null) {
                        listener.onAdClose(getAdInfo());
                    }
                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onVideoPlayError(int code, int extraCode) {
                    if (listener != null) {
                        // Error category 3, with the play code as the error code and the extra
                        // code carried as the message string.
                        listener.onAdVideoError(getAdInfo(), new AdErrorInfo(3, String.valueOf(code), String.valueOf(extraCode)));
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    if (listener != null) {
                        listener.onAdVideoEnd(getAdInfo());
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    if (listener != null) {
                        // Playback start counts as both the show and the video start. One
                        // AdInfoReport is built and shared by both calls, and the show report
                        // follows.
                        AdInfoReport adInfo = getAdInfo();
                        listener.onAdShow(adInfo);
                        listener.onAdVideoStart(adInfo);
                    }
                    reportEvent("9000000041");
                }
            });
            ad.showFullScreenVideoAd(activity, null);
        }
    }

    private void reportEvent(String eventType) {
        KsAdLoader.getInstance().reportEvent(eventType, "13", request);
    }
}
