/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: a native ad. show() has
 * the app's layout (from the event listener) render it, then reports: rendered (the view), shown
 * when the view is shown, clicked on the click views and the button, closed on the close button.
 */
package com.tasdk.api.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tasdk.api.TAAd;
import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;

import java.util.Map;

import adstub.AdStubViews;

public class TANativeAd extends TAAd<TANativeAdEventListener> {
    public TANativeAd(Context context, String placementId, TAAdLoadListener loadListener) {
        super(context, placementId, loadListener);
    }

    /** Size hints and the dislike switch; the app's layout sizes the view and has the close button. */
    public void setExtra(Map<String, Object> extra) {
    }

    public void show(Activity activity) {
        final TAAdInfo info = takeAd();
        TANativeAdRender render = eventListener.i1(info);
        ViewGroup view = render != null ? render.i1(activity, new TANativeAdData(title())) : null;
        if (view == null) {
            eventListener.i1(info, new TAAdError(String.valueOf(AdStubViews.ERROR_CODE), "no layout to render the ad into"));
            return;
        }
        AdStubViews.onShown(view, () -> {
            if (eventListener != null) {
                eventListener.Ll1l1lI(info);
            }
        });
        View.OnClickListener click = v -> {
            if (eventListener != null) {
                eventListener.lIllii(info);
            }
        };
        if (render.i1() != null) {
            for (View clickView : render.i1()) {
                clickView.setOnClickListener(click);
            }
        }
        if (render.lIllii() != null) {
            render.lIllii().setOnClickListener(click);
        }
        if (render.ll() != null) {
            render.ll().setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.ll(info);
                }
            });
        }
        eventListener.i1(view, info);
    }

    // Nothing plays or runs in the background, so there is nothing to pause or free.
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        eventListener = null;
    }
}
