/*
 * Stand-in for the Pangle (ByteDance TT open ad) SDK, which no Maven registry serves: an express ad
 * (native, draw or interstitial). render() gives the plain "Ad" view later on the main thread; show
 * is reported when it is shown, click when it is clicked. As an interstitial it is shown full
 * screen with a Close button.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstub.AdStubViews;

public class TTNativeExpressAd {
    private final Context context;
    private final String title;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private View expressView;

    TTNativeExpressAd(Context context, String title, float width, float height) {
        this.context = context;
        this.title = title;
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in downloads no app, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getImageMode() {
        return TTFeedAd.IMAGE_MODE_VIDEO;
    }

    public int getInteractionType() {
        return TTNativeAd.INTERACTION_TYPE_PAGE;
    }

    public void render() {
        AdStubViews.post(() -> {
            expressView = AdStubViews.adView(context, title, this::shown, this::clicked);
            if (listener != null) {
                listener.onRenderSuccess(expressView, width, height);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        AdStubViews.showFullScreen(activity, title, this::shown, this::clicked, () -> {
        });
    }

    public void destroy() {
        listener = null;
    }

    private void shown() {
        if (listener != null) {
            listener.onAdShow(expressView, getInteractionType());
        }
    }

    private void clicked() {
        if (listener != null) {
            listener.onAdClicked(expressView, getInteractionType());
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
