/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: the content of a native
 * ad, given to the app's layout. Its media view is the plain "Ad" view; it has no images, icon or
 * logo.
 */
package com.tasdk.api.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import adstub.AdStubViews;

public class TANativeAdData {
    private final String title;

    TANativeAdData(String title) {
        this.title = title;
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

    public String getIconUrl() {
        return null;
    }

    public String getAdImageUrl() {
        return null;
    }

    public View getAdMediaView(Context context) {
        return AdStubViews.adView(context, title, null, null);
    }

    public View getAdIconView() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }
}
