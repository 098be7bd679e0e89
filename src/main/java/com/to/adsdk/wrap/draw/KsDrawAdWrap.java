/*
 * Wraps a KsDrawAd as an express ad. renderView attaches an interaction listener, asks the ad for
 * its draw view and hands that view to the caller synchronously. Later show and click events are
 * reported through AdReporter, and clicks are passed on together with the stored view. The video
 * play callbacks are only logged.
 */
package com.to.adsdk.wrap.draw;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdReporter;
import com.to.base.common.Logger;
import com.to.tosdk.ChannelInfo;
import ad.model.AdErrorInfo;

public class KsDrawAdWrap extends BaseExpressAdWrap {

    private static final String TAG = "KSDrawVideoAdWrap";
    private KsDrawAd ksDrawAd;
    private ExpressAdListener listener;
    /**
     * Kept so that onAdClicked can give the listener the view that renderView produced; null until
     * renderView gets past the null-ad check.
     */
    private View drawView;

    public KsDrawAdWrap(KsDrawAd ad, AdConfig request) {
        super(request);
        this.ksDrawAd = ad;
    }

    @Override
    public boolean isValid() {
        // Only checks that an ad was given; the one-hour expiry in BaseAdWrap is not applied here.
        return ksDrawAd != null;
    }

    @Override
    public void renderView(Context context, final ExpressAdListener listener) {
        Logger.info("ToSdk", TAG, "renderView", getSlotId(), getRequestId());

        if (ksDrawAd == null) {
            if (listener != null) {
                listener.onRenderFail(new AdErrorInfo(1, "ad is empty", "ad is empty"));
            }
            return;
        }

        // Stored in a field that the bound interaction callbacks read, so a later renderView call
        // replaces it.
        this.listener = listener;

        // Bound before the view is fetched and handed out, so events on that view reach this
        // wrapper.
        bindListener(ksDrawAd);

        drawView = ksDrawAd.getDrawView(context);
        if (listener != null) {
            // Success is reported right away with the view getDrawView returned; this ad has no
            // separate asynchronous render step.
            listener.onRenderSuccess(drawView);
        }
    }

    private void bindListener(KsDrawAd ksDrawAd) {
        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.info("ToSdk", TAG, "onAdClicked", getSlotId(), getRequestId());
                reportEvent("9000000042");
                if (listener != null) {
                    listener.onAdClicked(drawView);
                }
            }

            @Override
            public void onAdShow() {
                Logger.info("ToSdk", TAG, "onAdShow", getSlotId(), getRequestId());
                reportEvent("9000000041");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.info("ToSdk", TAG, "onVideoPlayStart", getSlotId(), getRequestId());
            }

            @Override
            public void onVideoPlayPause() {
                Logger.info("ToSdk", TAG, "onVideoPlayPause", getSlotId(), getRequestId());
            }

            @Override
            public void onVideoPlayResume() {
                Logger.info("ToSdk", TAG, "onVideoPlayResume", getSlotId(), getRequestId());
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.info("ToSdk", TAG, "onVideoPlayEnd", getSlotId(), getRequestId());
            }

            @Override
            public void onVideoPlayError() {
                Logger.info("ToSdk", TAG, "onVideoPlayError", getSlotId(), getRequestId());
            }
        });
    }

    /**
     * Uses the same report shape as the other wrappers, with sdk name "15" and app key "28"; the
     * event code fills the sub channel.
     */
    private void reportEvent(String event) {
        AdReporter.report(new ChannelInfo.Builder()
                .setChannel(getSourceId())
                .setSubChannel(event)
                .setSdkName("15")
                .setAppKey("28")
                .setAdChannel(getRequestId())
                .setAppId(getSlotId())
                .setAdMedia(getAdUnitId())
                .setAdSource(getVersion())
                .setRegion(getChannel())
                .build());
    }
}
