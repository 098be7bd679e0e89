/*
 * Wraps a TTNativeExpressAd. renderView installs an interaction listener and then starts
 * rendering, and the outcome arrives later through that listener, not as a return value. Render
 * success, render failure and clicks are forwarded to the ExpressAdListener stored on the wrapper,
 * while show and click are also reported through AdReporter.
 */
package com.to.adsdk.wrap.draw;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdReporter;
import com.to.base.common.Logger;
import com.to.tosdk.ChannelInfo;
import ad.model.AdErrorInfo;

public class TtExpressAdWrap extends BaseExpressAdWrap {

    private static final String TAG = "TTDrawVideoAdWrap";

    private TTNativeExpressAd ttAd;
    private ExpressAdListener listener;

    public TtExpressAdWrap(TTNativeExpressAd ad, AdConfig request) {
        super(request);
        this.ttAd = ad;
    }

    @Override
    public boolean isValid() {
        // Validity is just the presence of an ad; no expiry check is made.
        return ttAd != null;
    }

    @Override
    public void renderView(Context context, final ExpressAdListener listener) {
        Logger.info("ToSdk", TAG, "renderView", getSlotId(), getRequestId());
        if (ttAd == null) {
            if (listener != null) {
                listener.onRenderFail(new AdErrorInfo(1, "ad is empty", "ad is empty"));
            }
            return;
        }

        // The callbacks below read this field rather than the parameter, so the listener from the
        // most recent renderView call receives every later event.
        this.listener = listener;

        ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.info("ToSdk", TAG, "setExpressInteractionListener onRenderSuccess", width, height, getSlotId(), getRequestId());
                if (TtExpressAdWrap.this.listener != null) {
                    TtExpressAdWrap.this.listener.onRenderSuccess(view);
                }
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                Logger.error("ToSdk", TAG, "setExpressInteractionListener onRenderFail", getSlotId(), getRequestId());
                if (TtExpressAdWrap.this.listener != null) {
                    // The code and message are put into AdErrorInfo's order under the fixed type
                    // 3; for example ("timeout", 40029) becomes (3, "40029", "timeout").
                    TtExpressAdWrap.this.listener.onRenderFail(new AdErrorInfo(3, String.valueOf(code), message));
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.info("ToSdk", TAG, "setExpressInteractionListener onAdShow", getSlotId(), getRequestId());
                buildTraceJson("9000000041");
            }

            @Override
            public void onAdClicked(View view, int type) {
                Logger.info("ToSdk", TAG, "setExpressInteractionListener onAdClicked", getSlotId(), getRequestId());
                buildTraceJson("9000000042");
                if (TtExpressAdWrap.this.listener != null) {
                    TtExpressAdWrap.this.listener.onAdClicked(view);
                }
            }
        });

        // Must follow setExpressInteractionListener, since render returns nothing here and the
        // result comes back only through that listener.
        ttAd.render();
    }

    /**
     * Sends a report with sdk name "15" and app key "15"; the event code becomes the sub channel.
     */
    private void buildTraceJson(String event) {
        AdReporter.report(new ChannelInfo.Builder()
                .setChannel(getSourceId())
                .setSubChannel(event)
                .setSdkName("15")
                .setAppKey("15")
                .setAdChannel(getRequestId())
                .setAppId(getSlotId())
                .setAdMedia(getAdUnitId())
                .setAdSource(getVersion())
                .setRegion(getChannel())
                .build());
    }
}
