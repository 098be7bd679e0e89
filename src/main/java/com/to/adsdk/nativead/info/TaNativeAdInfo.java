/*
 * Adapts a TANativeAdData to NativeAdInfo by forwarding each getter to it; getAdChoiceIconUrl and
 * getAdFrom always return null, so callers need a fallback for those.
 */
package com.to.adsdk.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.tasdk.api.nativead.TANativeAdData;
import com.to.adsdk.AdConfig;

public class TaNativeAdInfo extends NativeAdInfo {

    /**
     * Set once in the constructor and dereferenced by every getter except the two that return
     * null.
     */
    private TANativeAdData taAd;

    public TaNativeAdInfo(AdConfig adUnit, TANativeAdData adData) {
        super(adUnit);
        this.taAd = adData;
    }

    @Override
    public String getTitle() {
        return taAd.getTitle();
    }

    @Override
    public String getDescription() {
        return taAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        return taAd.getIconUrl();
    }

    @Override
    public View createMediaView(Context context, ViewGroup mediaPlayView, int index) {
        // Only the context is passed on; the wrapped ad builds the media view, and the container
        // and int arguments are not read.
        return taAd.getAdMediaView(context);
    }

    @Override
    public String getMainImageUrl() {
        return taAd.getAdImageUrl();
    }

    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return taAd.getButtonText();
    }

    @Override
    public String getAdFrom() {
        return null;
    }

    @Override
    public View getAdIconView() {
        return taAd.getAdIconView();
    }

    @Override
    public Bitmap getAdLogo() {
        return taAd.getAdLogo();
    }
}
