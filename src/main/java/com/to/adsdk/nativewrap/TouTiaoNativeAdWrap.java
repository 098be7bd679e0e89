/*
 * Wraps an express native ad whose view is built by the ad SDK itself. The first render installs
 * the interaction listener and starts the SDK render. The SDK's onRenderSuccess stores the view
 * and forwards it, and later render calls hand that stored view straight to the listener. Clicks
 * and shows are reported through AdReporter with fields from the base class. For download ads, the
 * first download progress, the finish and the install are reported the same way. Callbacks read
 * the listener field, which each render call replaces.
 */
package com.to.adsdk.nativewrap;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdReporter;
import com.to.base.common.Logger;
import com.to.tosdk.ChannelInfo;
import app.core.ActivityStackManager;
import ad.model.AdErrorInfo;

public class TouTiaoNativeAdWrap extends BaseNativeAd {

    public static final String TAG = "TTNativeAdWrap";
    private TTNativeExpressAd expressAd;
    private NativeAdRenderListener renderListener;
    /**
     * Null until the SDK reports a successful render. Once it is set, render skips the SDK and
     * reuses this view.
     */
    private View adView;
    /**
     * Limits the download-start report to one per wrapper, however many progress callbacks arrive.
     */
    private boolean downloadStarted;

    public TouTiaoNativeAdWrap(AdConfig config, TTNativeExpressAd expressAd) {
        super(config);
        this.expressAd = expressAd;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    public int getImageMode() {
        // Returns -1 when no ad is held.
        return expressAd == null ? -1 : expressAd.getImageMode();
    }

    @Override
    public void render(Context context, NativeAdRenderListener renderListener) {
        this.renderListener = renderListener;
        // While adView is null, each call rebinds and renders again, including a call made before
        // an earlier render has reported back.
        if (adView == null) {
            bindInteractionListener(expressAd);
            // Success or failure arrives later through the listener bound just above, not from
            // this call.
            expressAd.render();
        } else {
            if (renderListener != null) {
                renderListener.onRenderSuccess(adView, priceLevel);
            }
        }
    }

    private void bindInteractionListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.info("ToSdk", "TTNativeAdWrap", "onAdClicked");
                if (renderListener != null) {
                    renderListener.onClick(view);
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {

                Logger.info("ToSdk", "TTNativeAdWrap", "onAdShow");
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.info("ToSdk", "TTNativeAdWrap", "onRenderFail", msg, code);
                if (renderListener != null) {
                    // The SDK's code and message pass through unchanged, with error type 3.
                    renderListener.onRenderFailed(new AdErrorInfo(3, String.valueOf(code), msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.info("ToSdk", "TTNativeAdWrap", "onRenderSuccess", width, height);
                adView = view;
                // The white background comes from the application's resources, because this
                // callback carries no Context.
                adView.setBackgroundColor(ActivityStackManager.getApplication().getResources().getColor(android.R.color.white));
                if (renderListener != null) {
                    renderListener.onRenderSuccess(view, priceLevel);
                }
            }
        });

        // only download ads get a download listener
        if (ad.getInteractionType() != 4) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.info("ToSdk", "TTNativeAdWrap", "onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.info("ToSdk", "TTNativeAdWrap", "onDownloadActive");
                if (!downloadStarted) {
                    downloadStarted = true;
                    reportEvent("9000000044");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.info("ToSdk", "TTNativeAdWrap", "onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.info("ToSdk", "TTNativeAdWrap", "onDownloadFailed");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Finish and install are reported on every callback, without the once-only guard
                // used for download start.
                reportEvent("9000000045");
                Logger.info("ToSdk", "TTNativeAdWrap", "onDownloadFinished");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                reportEvent("9000000046");
                Logger.info("ToSdk", "TTNativeAdWrap", "onInstalled");
            }
        });
    }

    private void reportEvent(String event) {
        // Each report joins the event name with the base class identifiers. The SDK name and app
        // key are fixed strings.
        ChannelInfo channelInfo = new ChannelInfo.Builder()
                .setChannel(getSourceId())
                .setSubChannel(event)
                .setSdkName("11")
                .setAppKey("15")
                .setAdChannel(getRequestId())
                .setAppId(getSlotId())
                .setAdMedia(getAdUnitId())
                .setAdSource(getVersion())
                .setRegion(getChannel())
                .build();
        AdReporter.report(channelInfo);
    }

}
