/*
 * Wraps a NativeUnifiedADData ad. It builds the ad's view once, binds clicks and events to it, and
 * reports exposure, click and close through GdtAdLoader. It also keeps the action button label in
 * step with the app download state. render creates the style holder with type 8, inflates its
 * layout, fills it from a GdtNativeAdInfo and wraps it in a NativeAdContainer. It then calls
 * bindAd, which needs both holder and container set. SDK status changes rerun updateButtonText.
 */
package com.to.adsdk.nativewrap;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.GdtAdLoader;
import com.to.adsdk.nativead.info.GdtNativeAdInfo;
import com.to.adsdk.nativead.style.NativeRenderStyleBase;
import com.to.adsdk.nativead.style.NativeRenderFactory;
import com.to.adsdk.nativead.style.YesNoNativeRender;
import ad.model.AdInfoReport;

public class GdtNativeAdWrap extends BaseNativeAd {

    public static final String TAG = "GDTNativeAdWrap";

    private NativeUnifiedADData gdtAd;
    /**
     * Null until render creates it. updateButtonText returns early while it is null.
     */
    private NativeRenderStyleBase holder;
    private NativeAdContainer adContainer;
    /**
     * Replaced on each render. The close handler reads it at click time, so the newest listener
     * gets onClose.
     */
    private NativeAdRenderListener listener;

    public GdtNativeAdWrap(AdConfig config, NativeUnifiedADData gdtAd) {
        super(config);
        this.gdtAd = gdtAd;
    }

    @Override
    public void resume() {
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
    }

    public AdInfoReport getStatInfo() {
        return GdtAdLoader.getInstance().buildStatInfo(request);
    }

    /**
     * Non-app ads always show the browse label. App ads map getAppStatus to a label, and any
     * status not listed falls back to the browse label.
     */
    public void updateButtonText() {
        if (gdtAd == null || holder == null) {
            return;
        }
        TextView installText = holder.getInstallButton();
        if (!gdtAd.isAppAd()) {
            installText.setText("浏览");
            return;
        }
        int status = gdtAd.getAppStatus();
        switch (status) {
            case 0:
                installText.setText("下载");
                break;
            case 1:
                installText.setText("启动");
                break;
            case 2:
                installText.setText("更新");
                break;
            case 4:
                // Shows the SDK's progress value with a percent sign; for example, 37 becomes
                // "37%".
                installText.setText(gdtAd.getProgress() + "%");
                break;
            case 8:
                installText.setText("安装");
                break;
            case 16:
                installText.setText("下载失败，重新下载");
                break;
            default:
                installText.setText("浏览");
                break;
        }
    }

    public NativeUnifiedADData getGdtAd() {
        return gdtAd;
    }

    private void bindAd(Context context) {
        List<View> clickViews = holder.getClickViews();
        // Only the holder's click views are bound to the container.
        gdtAd.bindAdToView(context, adContainer, null, clickViews);
        gdtAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "广告曝光");
                reportEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "广告被点击");
                reportEvent("9000000042");
            }

            @Override
            public void onADError(AdError error) {
                Log.d(TAG, "错误回调 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "广告状态变化");
                updateButtonText();
            }
        });

        // The label is set now, and again on every onADStatusChanged.
        updateButtonText();
        holder.refreshVisibility();

        View closeView = holder.getDislikeView();
        // A close view that is missing or hidden after refreshVisibility gets no handler.
        if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                    // The close is reported after the container has left its parent, and then the
                    // current listener is told.
                    reportEvent("9000000043");

                    if (listener != null) {
                        listener.onClose();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * Does nothing without an ad. Only the first call builds and binds the view and calls
     * onRenderSuccess; later calls only replace the listener.
     */
    @Override
    public void render(Context context, NativeAdRenderListener renderListener) {
        if (gdtAd == null) {
            return;
        }
        listener = renderListener;
        if (adContainer == null) {
            // A style is chosen only while no container exists, always with type 8 rather than an
            // SDK-supplied type.
            holder = NativeRenderFactory.createRenderer(request, "8");
        }
        // Checked on every call, so later renders set the bid-win flag again as long as the
        // YesNoNativeRender holder is kept.
        if (holder instanceof YesNoNativeRender) {
            setBidWin(true);
        }
        // Runs once: afterwards adContainer is set and the branch is skipped. If no style was
        // found, nothing is built, and a later call tries the factory again.
        if (adContainer == null && holder != null) {
            View view = LayoutInflater.from(context).inflate(holder.getLayoutId(), null);
            GdtNativeAdInfo adInfo = new GdtNativeAdInfo(request, gdtAd);
            holder.renderAd(context, view, adInfo);
            adContainer = new NativeAdContainer(context);
            adContainer.addView(view);
            bindAd(context);
            // The NativeAdContainer is returned rather than the inflated layout, because the
            // container is the view bindAdToView bound.
            listener.onRenderSuccess(adContainer, priceLevel);
        }
    }

    private void reportEvent(String eventName) {
        // Every report from this wrapper uses the fixed value "11" and the request.
        GdtAdLoader.getInstance().reportRequest(eventName, "11", request);
    }

    private void reportError(AdError error) {
        GdtAdLoader.getInstance().reportError("11", request, error);
    }

    private void reportEventWithValue(long value) {
        GdtAdLoader.getInstance().reportTime("11", request, value);
    }
}
