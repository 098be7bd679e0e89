/*
 * Adapts a CustomNativeAd to NativeAdInfo: each accessor forwards to the wrapped ad, sometimes
 * under a different method name, and nothing is cached, so each call reads the ad's current
 * values.
 */
package com.to.adsdk.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.to.adsdk.AdConfig;

public class AnyThinkNativeAdInfo extends NativeAdInfo {

    /**
     * Set once in the constructor and dereferenced by every getter, so a null here surfaces as a
     * NullPointerException on the first accessor call.
     */
    private CustomNativeAd customAd;

    public AnyThinkNativeAdInfo(AdConfig adUnit, CustomNativeAd mSelfRenderingNativeAdController) {
        super(adUnit);
        this.customAd = mSelfRenderingNativeAdController;
    }


    @Override
    public String getTitle() {
        return customAd.getTitle();
    }

    @Override
    public String getDescription() {
        return customAd.getDescriptionText();
    }

    @Override
    public String getIconUrl() {
        return customAd.getIconImageUrl();
    }

    @Override
    public View createMediaView(Context context, ViewGroup mediaPlayView, int dpPx) {

        // The context argument is ignored; the container and the int go straight to
        // getAdMediaView, so the wrapped ad, not this class, builds the media view.
        return customAd.getAdMediaView(mediaPlayView, dpPx);
    }

    @Override
    public View getAdIconView() {
        return customAd.getAdIconView();
    }

    @Override
    public String getAdFrom() {
        return customAd.getAdFrom();
    }

    @Override
    public String getMainImageUrl() {
        return customAd.getMainImageUrl();
    }

    @Override
    public String getAdChoiceIconUrl() {
        return customAd.getAdChoiceIconUrl();
    }

    @Override
    public String getCallToAction() {
        return customAd.getCallToActionText();
    }

    @Override
    public Bitmap getAdLogo() {
        return customAd.getAdLogo();
    }
}
