/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: the content of a
 * native ad, given to the app's renderer. It is an express ad: its media view is the plain "Ad"
 * view; it has no images, icon or logo.
 */
package com.anythink.nativead.unitgroup.api;

import android.graphics.Bitmap;
import android.view.View;

import adstub.AdStubViews;

public class CustomNativeAd {
    private final String title;
    private ExtraInfo extraInfo;

    public CustomNativeAd(String title) {
        this.title = title;
    }

    public boolean isNativeExpress() {
        return true;
    }

    /** width: the width the media may take (the view takes its container's). */
    public View getAdMediaView(View parent, int width) {
        return AdStubViews.adView(parent.getContext(), title, null, null);
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return "";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public String getAdFrom() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public View getCloseView() {
        return extraInfo != null ? extraInfo.closeView : null;
    }

    /** Views of the app's layout the SDK wires up: the close button. */
    public static class ExtraInfo {
        final View closeView;

        ExtraInfo(Builder builder) {
            closeView = builder.closeView;
        }

        public static class Builder {
            private View closeView;

            public Builder setCloseView(View closeView) {
                this.closeView = closeView;
                return this;
            }

            public ExtraInfo build() {
                return new ExtraInfo(this);
            }
        }
    }
}
