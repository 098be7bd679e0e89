/*
 * Receives the outcome of renderView and clicks on the rendered view.
 */
package com.to.adsdk.wrap.draw;

import android.view.View;

import ad.model.AdErrorInfo;

public interface ExpressAdListener {
    void onRenderSuccess(View adView);

    void onRenderFail(AdErrorInfo error);

    void onAdClicked(View adView);
}
