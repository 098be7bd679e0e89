/*
 * Renders AnyThink native ads into a reusable FrameLayout and handles their close control. The SDK
 * first calls createView, which records the ad type and builds the container once. It then calls
 * renderAdView, which either adds the ad's own express media view or inflates a style that
 * NativeRenderFactory picks for that type and fills it from an AnyThinkNativeAdInfo. Every close
 * path ends in removeAdView, which detaches the view and notifies RenderCallback.
 */
package com.to.adsdk.nativewrap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.to.adsdk.AdConfig;
import com.to.adsdk.nativead.info.AnyThinkNativeAdInfo;
import com.to.adsdk.nativead.style.NativeRenderStyleBase;
import com.to.adsdk.nativead.style.NativeRenderFactory;
import com.to.adsdk.nativead.style.YesNoNativeRender;
import com.to.base.common.ClickUtil;
import app.config3.ContentRule;
import app.config3.SdkConfig2;

public class AnyThinkAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {

    private static final String TAG = "ATNativeRender";
    Context context;

    private NativeRenderStyleBase holder;
    private NativeAd nativeAd;
    RenderCallback callback;
    /**
     * Set by createView. Its string form picks the render style, and removeAdView uses it to
     * decide whether the whole parent is cleared.
     */
    int adType;
    /**
     * Built on the first createView call and returned unchanged by later calls.
     */
    View container;

    private AdConfig config;

    public AnyThinkAdRenderer(Context context, NativeAd nativeAd, AdConfig config) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.config = config;
    }

    /**
     * Does nothing without a NativeAd. Otherwise the SDK's close button callback removes the
     * container through removeAdView.
     */
    private void bindDislikeListener(View containerView) {
        if (nativeAd != null) {
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    removeAdView(containerView);
                }
            });
        }
    }

    @Override
    public View createView(Context context, int i) {
        adType = i;
        if (container == null) {
            container = new FrameLayout(context);
            container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    @Override
    public void renderAdView(View containerView, CustomNativeAd customNativeAd) {

        // Express ads bring their own layout. The media view is sized to the container's current
        // width with wrap-content height, and only the dislike callback is bound. holder is left
        // as the last render set it.
        if (customNativeAd.isNativeExpress()) {
            containerView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            View adMediaView = customNativeAd.getAdMediaView(containerView, containerView.getWidth());
            ((ViewGroup) containerView).addView(adMediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bindDislikeListener(containerView);
            return;
        }

        holder = NativeRenderFactory.createRenderer(this.config, String.valueOf(adType));
        // onRender fires only for YesNoNativeRender styles, and before any layout is inflated.
        if (holder instanceof YesNoNativeRender) {
            if (callback != null) {
                callback.onRender();
            }
        }

        // A null style leaves the container empty, with no close handling.
        if (holder != null) {
            View view = LayoutInflater.from(context).inflate(holder.getLayoutId(), null);
            ((ViewGroup) containerView).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AnyThinkNativeAdInfo adInfo = new AnyThinkNativeAdInfo(config, customNativeAd);
            holder.renderAd(context, view, adInfo);
            holder.refreshVisibility();

            View closeView = holder.getDislikeView();
            // The close view is checked after renderAd and refreshVisibility. A missing or hidden
            // close view gets no handler.
            if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
                ContentRule nativeAdConfig = SdkConfig2.getNativeAdConfig();
                boolean reportOnly = nativeAdConfig == null ? false : nativeAdConfig.reportOnly;
                // reportOnly is false when no native config exists. When it is true, the close
                // view goes to the SDK as extra info and closing is left to the dislike callback.
                // Otherwise a local click listener removes the ad.
                if (reportOnly) {
                    bindDislikeListener(containerView);
                    customNativeAd.setExtraInfo(new CustomNativeAd.ExtraInfo.Builder()
                            .setCloseView(closeView)
                            .build());
                } else {
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            removeAdView(containerView);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    private void removeAdView(View containerView) {
        // A rapid repeat tap is ignored entirely: nothing is removed and onAdClose is not called.
        if (ClickUtil.isFastClick()) {
            return;
        }
        ViewGroup parent = (ViewGroup) containerView.getParent();
        if (parent != null) {

            // For ad type 8, every child of the parent is cleared, not only this container.
            if ("8".equals(String.valueOf(adType))) {
                parent.removeAllViews();
            } else {
                parent.removeView(containerView);
            }
        }

        if (callback != null) {
            callback.onAdClose();
        }
    }


    /**
     * 初始化的含有广告的view
     */
    public List<View> getClickViews() {
        // Returns null until a non-express render has set holder.
        if (holder != null) {
            return holder.getClickViews();
        }
        return null;
    }

    public void setRenderCallback(RenderCallback callback) {
        this.callback = callback;
    }

    public interface RenderCallback {
        void onRender();

        void onAdClose();
    }
}
