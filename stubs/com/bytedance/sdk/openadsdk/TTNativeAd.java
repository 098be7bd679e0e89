/*
 * Stand-in for the Pangle (ByteDance TT open ad) SDK, which no Maven registry serves: a self-rendered
 * native ad. Its interaction opens a page (no app download).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTNativeAd {
    /** How the ad is acted on: opens a page; the stand-in never downloads an app. */
    static final int INTERACTION_TYPE_PAGE = 2;

    final Context context;
    final String title;

    TTNativeAd(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_PAGE;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
