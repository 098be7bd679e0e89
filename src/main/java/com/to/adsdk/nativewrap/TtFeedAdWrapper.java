/*
 * Wraps a TTFeedAd and draws it with the SDK's own style layouts. render picks a renderer and
 * inflates and fills its layout once. It then registers that view with the feed ad for clicks and
 * impressions, wires the dislike view, and hands the view to the listener. Show, click and close
 * events go to AdReporter in a ChannelInfo built from the wrapper's request fields. For inflation
 * and the dislike dialog, the code uses the context given to the constructor, not the one passed
 * to render.
 */
package com.to.adsdk.nativewrap;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdReporter;
import com.to.adsdk.nativead.info.TtNativeAdInfo;
import com.to.adsdk.nativead.style.NativeRenderFactory;
import com.to.adsdk.nativead.style.NativeRenderStyleBase;
import com.to.adsdk.nativead.style.YesNoNativeRender;
import com.to.base.common.Logger;
import com.to.tosdk.ChannelInfo;

import app.config3.ContentRule;
import app.config3.SdkConfig2;

import java.util.List;

public class TtFeedAdWrapper extends BaseNativeAd {
    private boolean dislikeEnabled;
    private Context context;
    private NativeAdRenderListener listener;
    private TTFeedAd feedAd;
    private NativeRenderStyleBase renderer;
    private View adView;

    public TtFeedAdWrapper(Context context, AdConfig adConfig, TTFeedAd feedAd) {
        super(adConfig);
        this.context = context;
        this.feedAd = feedAd;
    }

    /**
     * Shared by both dislike paths. The container's parent must be a ViewGroup, since the cast and
     * removeView would fail otherwise. The method then reports the close event and notifies the
     * listener.
     */
    private void removeAd(View adContainer) {
        ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        reportEvent("9000000043");
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Lifecycle calls do nothing for this wrapper, and destroy does not release feedAd.
     */
    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    public TTFeedAd getFeedAd() {
        return feedAd;
    }

    @Override
    public void render(Context context, NativeAdRenderListener listener) {
        this.listener = listener;
        // The renderer is re-created on every call. A YesNoNativeRender marks this wrapper as a
        // bid winner through setBidWin.
        renderer = NativeRenderFactory.createRenderer(request, "15");
        if (renderer instanceof YesNoNativeRender) {
            setBidWin(true);
        }
        // Only the first call that gets a renderer inflates, binds and notifies. Once adView is
        // set, later calls just replace the listener and renderer. The listener must be non-null,
        // because onRenderSuccess is called on it directly.
        if (adView == null && renderer != null) {
            adView = LayoutInflater.from(this.context).inflate(renderer.getLayoutId(), null);
            if (feedAd != null) {
                renderer.renderAd(this.context, adView, new TtNativeAdInfo(request, feedAd));
            }
            bindInteraction(adView);
            this.listener.onRenderSuccess(adView, priceLevel);
        }
    }

    private void bindInteraction(final View container) {
        // The renderer's click views are passed as both the ordinary and the creative click views.
        List<View> clickViews = renderer.getClickViews();
        feedAd.registerViewForInteraction((ViewGroup) container, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Logger.debug("ToSdk", "onAdClicked");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // Passes the clicked view to the listener and reports the click event. onAdClicked
                // only logs.
                Logger.debug("ToSdk", "onAdCreativeClick", view == container);
                if (listener != null) {
                    listener.onClick(view);
                }
                reportEvent("9000000042");
                if (view != container && ad.getInteractionType() != 3) {
                    ad.getInteractionType();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Logger.debug("ToSdk", "onAdShow");
                reportEvent("9000000041");
            }
        });
        // Visibility is refreshed first, so the check below sees the renderer's current
        // dislike-view state. A missing or hidden dislike view gets no click handling.
        renderer.refreshVisibility();
        View dislikeView = renderer.getDislikeView();
        if (dislikeView != null && dislikeView.getVisibility() == View.VISIBLE) {
            ContentRule contentRule = SdkConfig2.getNativeAdConfig();
            // either show the platform's dislike dialog or remove the ad directly
            if (contentRule != null ? contentRule.reportOnly : false) {
                if (feedAd != null) {
                    // The stored context is cast to Activity, so this path needs an Activity
                    // context.
                    final TTAdDislike dislikeDialog = feedAd.getDislikeDialog((Activity) context);
                    if (dislikeDialog != null) {
                        dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                removeAd(container);
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onShow() {
                            }
                        });
                    }
                    dislikeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // With no dialog, the tap only records the click for analytics.
                            if (dislikeDialog != null) {
                                dislikeDialog.showDislikeDialog();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                dislikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        removeAd(container);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    private void reportEvent(String eventName) {
        // Fills the ChannelInfo from the wrapper. The source id goes in as channel and the event
        // name as sub-channel. "11" is the sdk name, and "15" is the app key, the same value
        // render passes to the factory. The request id, slot id, ad unit id, version and channel
        // fill the remaining fields.
        ChannelInfo channelInfo = new ChannelInfo.Builder()
                .setChannel(getSourceId())
                .setSubChannel(eventName)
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
