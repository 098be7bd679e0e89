/*
 * Wraps a TANativeAd so the SDK's native interface can drive it. render puts an event listener on
 * the ad and then shows it. That listener supplies a TaAdViewRender for the layout, passes render
 * success, failure, click and close to the caller's NativeAdRenderListener, and reports show,
 * click and close events through TAAdLoader. Lifecycle calls go straight to the wrapped ad when it
 * exists.
 */
package com.to.adsdk.nativewrap;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.nativead.TANativeAd;
import com.tasdk.api.nativead.TANativeAdEventListener;
import com.tasdk.api.nativead.TANativeAdRender;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.TAAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.ChannelInfo;

import ad.model.AdErrorInfo;

public class NativeAdWrap extends BaseNativeAd {
    public static final String TAG = "TANativeAdWrap";

    /**
     * resume, destroy, pause and isValid all null-check this field, so a wrapper built with null
     * stays inert.
     */
    private TANativeAd nativeAd;
    private View adView;

    public NativeAdWrap(TANativeAd nativeAd, AdConfig adConfig) {
        super(adConfig);
        this.nativeAd = nativeAd;
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean isValid() {
        return nativeAd != null && nativeAd.isAdReady();
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.pause();
        }
    }

    @Override
    public void render(Context context, NativeAdRenderListener renderListener) {
        Logger.info("ToSdk", TAG, "renderView", request);
        // The listener is set before show, so callbacks raised while showing already reach it. An
        // absent or unready ad skips showing and reports failure with code 1 and "-9991" instead.
        if (isValid()) {
            nativeAd.setAdEventListener(new TANativeAdEventListener() {
                // Builds the layout through TaAdViewRender, using this wrapper's request and the
                // ad info from the callback.
                public TANativeAdRender i1(TAAdInfo taAdInfo) {
                    return new TaAdViewRender(request, taAdInfo);
                }

                public void i1(TAAdInfo adInfo, TAAdError adError) {
                    if (renderListener != null) {
                        renderListener.onRenderFailed(new AdErrorInfo(adError));
                    }
                }

                // Keeps the shown view so the later click callback can pass it to onClick.
                public void i1(View view, TAAdInfo taAdInfo) {
                    adView = view;
                    if (renderListener != null) {
                        renderListener.onRenderSuccess(view, priceLevel);
                    }
                }

                public void Ll1l1lI(TAAdInfo taAdInfo) {
                    reportEvent("9000000041", taAdInfo);
                }

                public void lIllii(TAAdInfo taAdInfo) {
                    reportEvent("9000000042", taAdInfo);
                    if (renderListener != null) {
                        renderListener.onClick(adView);
                    }
                }

                public void ll(TAAdInfo taAdInfo) {
                    reportEvent("9000000043", taAdInfo);
                    if (renderListener != null) {
                        renderListener.onClose();
                    }
                }
            });
            // The cast requires an Activity; any other Context throws ClassCastException here.
            nativeAd.show((Activity) context);
        } else {
            Logger.error("ToSdk", TAG, "renderAdView error");
            if (renderListener != null) {
                renderListener.onRenderFailed(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
            }
        }
    }

    private void reportEvent(String eventId, TAAdInfo adInfo) {
        // A bid-winning wrapper tags the report's host name with "2"; any other passes null.
        String type = isBidWin() ? "2" : null;
        ChannelInfo channelInfo = TAAdLoader.getInstance().newReportBuilder(eventId, "11", request, adInfo)
                .setHostName(type)
                .build();
        TAAdLoader.getInstance().report(channelInfo);
    }
}
