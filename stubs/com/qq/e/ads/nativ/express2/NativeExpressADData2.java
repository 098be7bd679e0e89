/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: an express native ad.
 * render() makes the plain "Ad" view later on the main thread; exposure is reported when it is
 * shown, click when it is clicked.
 */
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStubViews;

public class NativeExpressADData2 {
    private final Context context;
    private final String title;
    private final int width;
    private final int height;
    private AdEventListener listener;
    private View adView;

    NativeExpressADData2(Context context, String title, int width, int height) {
        this.context = context;
        this.title = title;
        this.width = width;
        this.height = height;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void render() {
        AdStubViews.post(() -> {
            adView = AdStubViews.adView(context, title, () -> {
                if (listener != null) {
                    listener.onExposed();
                }
            }, () -> {
                if (listener != null) {
                    listener.onClick();
                }
            });
            float density = context.getResources().getDisplayMetrics().density;
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    width > 0 ? (int) (width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? (int) (height * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
            if (listener != null) {
                listener.onRenderSuccess();
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        listener = null;
    }
}
