/*
 * Wraps a loaded AnyThink native ad so it can be rendered, resumed, paused and destroyed, and
 * reports its impression, click and close events. render checks readiness, takes the NativeAd from
 * ATNative once and keeps it, and installs an event listener. A fresh AnyThinkAdRenderer then
 * fills a reused ATNativeAdView. The renderer's callbacks set the bid-win flag and forward closes.
 * After rendering, its click views are registered through prepare, and the view goes to
 * onRenderSuccess with priceLevel.
 */
package com.to.adsdk.nativewrap;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.ATAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.ChannelInfo;
import ad.model.AdErrorInfo;

public class AnyThinkNativeAdWrap extends BaseNativeAd {

    public static final String TAG = "ATNativeAdWrap";
    private ATNative atNative;
    private NativeAd nativeAd;
    private ATNativeAdView adView;
    /**
     * Taken from the last impression and reused by the close report, so a close before any
     * impression reports null info.
     */
    private ATAdInfo adInfo;

    public AnyThinkNativeAdWrap(ATNative atNative, AdConfig config) {
        super(config);
        this.atNative = atNative;
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destory();
        }
    }

    @Override
    public boolean isValid() {
        // The ad counts as ready only when ATNative exists and returns a status that says so. A
        // null status counts as not ready.
        if (atNative != null) {
            ATAdStatusInfo atAdStatusInfo = atNative.checkAdStatus();
            if (atAdStatusInfo != null) {
                return atAdStatusInfo.isReady();
            }
        }
        return false;
    }

    @Override
    public void render(Context context, NativeAdRenderListener renderListener) {
        Logger.info("ToSdk", TAG, "renderView", request, atNative == null);
        boolean valid = isValid();
        // The NativeAd is fetched once and reused by later renders, which must still pass isValid.
        if (valid && nativeAd == null) {
            nativeAd = atNative.getNativeAd();
        }

        if (valid && nativeAd != null) {
            Logger.info("ToSdk", TAG, "mNativeAd not null");

            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    // Stored here because the renderer's onAdClose callback receives no ad info of
                    // its own.
                    adInfo = atAdInfo;
                    reportEvent("9000000041", atAdInfo);
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                    reportEvent("9000000042", atAdInfo);
                    if (renderListener != null) {
                        renderListener.onClick(atNativeAdView);
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {

                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

                }
            });

            // The same ad view is reused across renders, while each render builds a new renderer.
            if (adView == null) {
                adView = new ATNativeAdView(context);
            }
            AnyThinkAdRenderer anyThinkAdRenderer = new AnyThinkAdRenderer(context, nativeAd, request);
            anyThinkAdRenderer.setRenderCallback(new AnyThinkAdRenderer.RenderCallback() {
                @Override
                public void onRender() {
                    // Runs when the renderer picks a YesNoNativeRender style, which changes the
                    // host name on every later report.
                    setBidWin(true);
                }

                @Override
                public void onAdClose() {
                    reportEvent("9000000043", adInfo);
                    if (renderListener != null) {
                        renderListener.onClose();
                    }
                }
            });

            // render layout
            try {
                // A failed layout render is logged and reported through onRenderFailed. Click
                // registration and onRenderSuccess are skipped.
                nativeAd.renderAdView(adView, anyThinkAdRenderer);
            } catch (Exception e) {
                Logger.error("ToSdk", TAG, "renderAdView", e);
                e.printStackTrace();
                if (renderListener != null) {
                    renderListener.onRenderFailed(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
                }
                return;
            }

            // register click views
            nativeAd.prepare(adView, anyThinkAdRenderer.getClickViews(), null);

            if (renderListener != null) {
                renderListener.onRenderSuccess(adView, priceLevel);
            }
        } else {
            // Reached when the ad is not ready or no NativeAd could be fetched. The listener gets
            // the same error as for a render exception.
            Logger.error("ToSdk", TAG, "renderAdView error");
            if (renderListener != null) {
                renderListener.onRenderFailed(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
            }
        }
    }


    public NativeAd getNativeAd() {
        return nativeAd;
    }

    private void reportEvent(String eventName, ATAdInfo adInfo) {
        String channel = null;
        // The host name is "2" once the bid-win flag is set, and null before that.
        if (isBidWin()) {
            channel = "2";
        }
        // The report is built from the event name, the fixed value "11", the request and the ad
        // info, then sent through the same loader.
        ChannelInfo channelInfo = ATAdLoader.getInstance()
                .newReportBuilder(eventName, "11", request, adInfo)
                .setHostName(channel)
                .build();
        ATAdLoader.getInstance().report(channelInfo);
    }
}
