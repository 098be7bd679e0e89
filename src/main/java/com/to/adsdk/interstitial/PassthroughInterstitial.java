package com.to.adsdk.interstitial;

import android.app.Activity;

import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.AdResults;
import ad.interstitial.InterstitialAdListener;

/**
 * 不展示任何广告，展示时直接回调关闭
 */
public class PassthroughInterstitial extends InterstitialWrapper {

    /**
     * Always valid, so it can always be picked as ready.
     */
    public PassthroughInterstitial(AdConfig request) {
        super(request);
    }

    /**
     * Closes at once, with no show callback and no reported event.
     */
    @Override
    public void showAd(Activity activity, InterstitialAdListener listener) {
        if (listener != null) {
            listener.onAdClose(AdResults.buildResult(getSourceId(), getAdUnitId()));
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
