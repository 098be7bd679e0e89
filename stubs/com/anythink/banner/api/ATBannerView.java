/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: a banner view. loadAd()
 * fills it, later on the main thread, with the plain "Ad" view; show is reported when that is
 * shown, click when it is clicked. It does not refresh itself.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import adstub.AdStubViews;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo adInfo;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdStubViews.load(placementId, () -> {
            final ATAdInfo info = new ATAdInfo(placementId, null);
            removeAllViews();
            addView(AdStubViews.adView(getContext(), "AnyThink " + placementId, () -> {
                if (listener != null) {
                    listener.onBannerShow(info);
                }
            }, () -> {
                if (listener != null) {
                    listener.onBannerClicked(info);
                }
            }));
            adInfo = info;
            if (listener != null) {
                listener.onBannerLoaded();
            }
        }, () -> {
            if (listener != null) {
                listener.onBannerFailed(AdError.noPlacement());
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adInfo != null, adInfo);
    }

    public void destroy() {
        removeAllViews();
        adInfo = null;
        listener = null;
    }
}
