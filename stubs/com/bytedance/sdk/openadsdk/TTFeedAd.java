/*
 * Stand-in for the Pangle (ByteDance TT open ad) SDK, which no Maven registry serves: a feed ad the app
 * lays out itself. Its media is the plain "Ad" view (video image mode); it has no images, icon or
 * logo. Show is reported when the registered container is shown, clicks on the registered views.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adstub.AdStubViews;

public class TTFeedAd extends TTNativeAd {
    /** Image mode whose media is getAdView(). */
    static final int IMAGE_MODE_VIDEO = 5;

    private View adView;

    TTFeedAd(Context context, String title) {
        super(context, title);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "";
    }

    public String getButtonText() {
        return "Open";
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getImageMode() {
        return IMAGE_MODE_VIDEO;
    }

    public View getAdView() {
        if (adView == null) {
            adView = AdStubViews.adView(context, title, null, null);
        }
        return adView;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        AdStubViews.onShown(container, () -> listener.onAdShow(this));
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
    }
}
