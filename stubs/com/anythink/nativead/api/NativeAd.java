/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: a loaded native ad. It
 * is rendered by the app's renderer into an ATNativeAdView (as an express ad: the plain "Ad"
 * view); prepare() reports the impression once when that view is shown, a click when it or a
 * click view is clicked, and the close button given in the ad's extra info to the dislike listener.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

import adstub.AdStubViews;

public class NativeAd {
    final ATAdInfo adInfo;
    private final CustomNativeAd customNativeAd;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean impressed;

    NativeAd(ATAdInfo adInfo, String title) {
        this.adInfo = adInfo;
        customNativeAd = new CustomNativeAd(title);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View view = renderer.createView(adView.getContext(), adInfo.getNetworkFirmId());
        adView.removeAllViews();
        adView.addView(view);
        renderer.renderAdView(view, customNativeAd);
    }

    /** layoutParams place an ad-choices logo; the stand-in's ads have none. */
    public void prepare(final ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        AdStubViews.onShown(adView, () -> {
            if (!impressed && eventListener != null) {
                impressed = true;
                eventListener.onAdImpressed(adView, adInfo);
            }
        });
        View.OnClickListener click = v -> {
            if (eventListener != null) {
                eventListener.onAdClicked(adView, adInfo);
            }
        };
        adView.setOnClickListener(click);
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(click);
            }
        }
        View closeView = customNativeAd.getCloseView();
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(adView, adInfo);
                }
            });
        }
    }

    // No video plays and nothing runs in the background, so there is nothing to pause or free.
    public void onResume() {
    }

    public void onPause() {
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
