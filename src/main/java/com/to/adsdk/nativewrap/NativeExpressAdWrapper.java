/*
 * Wraps a NativeExpressADData2 express ad. render stores the caller's listener, attaches an
 * AdEventListener and then asks the ad to render itself. The AdEventListener reports exposure,
 * click and close through GdtAdLoader, and it turns render success, render failure and close into
 * calls on the stored listener. destroy frees the ad data, while pause and resume do nothing.
 */
package com.to.adsdk.nativewrap;

import android.content.Context;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.GdtAdLoader;
import com.to.base.common.Logger;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public class NativeExpressAdWrapper extends BaseNativeAd {
    public static final String TAG = "GDTNativeAdWrap";

    private NativeAdRenderListener listener;
    private NativeExpressADData2 adData;

    public NativeExpressAdWrapper(AdConfig adConfig, NativeExpressADData2 adData) {
        super(adConfig);
        this.adData = adData;
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if (adData != null) {
            adData.destroy();
        }
    }

    @Override
    public void pause() {

    }

    /**
     * Builds fresh report info from this wrapper's request through GdtAdLoader on each call.
     */
    public AdInfoReport getAdInfo() {
        return GdtAdLoader.getInstance().buildStatInfo(request);
    }

    @Override
    public void render(Context context, NativeAdRenderListener listener) {
        // With no ad data, render returns silently, so the listener gets neither success nor
        // failure.
        if (adData == null) {
            return;
        }
        // Kept in a field, so the callbacks below use whichever listener the latest render call
        // supplied.
        this.listener = listener;
        adData.setAdEventListener(new AdEventListener() {
            @Override
            public void onExposed() {
                Logger.debug("ToSdk", TAG, "onExposed: " + (adData));
                reportEvent("9000000041");
            }

            @Override
            public void onClick() {
                Logger.debug("ToSdk", TAG, "onClick: " + (adData));
                reportEvent("9000000042");
            }

            @Override
            public void onRenderFail() {
                Logger.debug("ToSdk", TAG, "onRenderFail: " + (adData));
                if (NativeExpressAdWrapper.this.listener != null) {
                    // Render failure uses the same code 1 and "-9991" that other wrappers use for
                    // render errors.
                    NativeExpressAdWrapper.this.listener.onRenderFailed(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
                }
            }

            @Override
            public void onRenderSuccess() {
                Logger.debug("ToSdk", TAG, "onRenderSuccess: " + (adData));
                if (NativeExpressAdWrapper.this.listener != null) {
                    // Hands over the ad's own view from getAdView together with priceLevel.
                    NativeExpressAdWrapper.this.listener.onRenderSuccess(adData.getAdView(), priceLevel);
                }
            }

            @Override
            public void onAdClosed() {
                Logger.debug("ToSdk", TAG, "onAdClosed: " + (adData));
                reportEvent("9000000043");
                if (NativeExpressAdWrapper.this.listener != null) {
                    NativeExpressAdWrapper.this.listener.onClose();
                }
            }
        });
        // Rendering starts only after the event listener is attached, so its result reaches the
        // listener above.
        adData.render();
    }

    private void reportEvent(String eventName) {
        GdtAdLoader.getInstance().reportRequest(eventName, "11", request);
    }
}
