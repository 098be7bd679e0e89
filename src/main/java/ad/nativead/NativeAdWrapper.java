/*
 * Wraps a BaseNativeAd for display. show renders it on the UI thread, the render callbacks are
 * passed on to a NativeAdListener, and the rendered view is kept so that removeAdView can detach
 * it later. onResume, onPause and onDestroy forward lifecycle calls to the wrapped ad. isEnabled
 * reports whether a bid-winning ad must be force-shown under the native ad config.
 */
package ad.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.model.AdErrorInfo;
import app.config3.ContentRule;
import app.config3.SdkConfig2;
import com.to.adsdk.nativewrap.BaseNativeAd;
import com.to.adsdk.nativewrap.NativeAdRenderListener;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtils;

/**
 * 原生广告加载包装类
 */
public class NativeAdWrapper {


    private static final String TAG = "ToNativeAd";
    private BaseNativeAd nativeAd;
    private NativeAdListener listener;
    /**
     * Set by onRenderSuccess and cleared by removeAdView.
     */
    private View adView;


    public NativeAdWrapper(BaseNativeAd nativeAd, NativeAdListener listener) {
        this.nativeAd = nativeAd;
        this.listener = listener;
    }

    
    public void removeAdView() {

        Logger.debug("ToSdk",TAG,"removeAdView");
        if (adView != null) {
            // The removal is posted to the view's queue, and adView is checked again inside
            // because it may change before the task runs.
            adView.post(new Runnable() {
                @Override
                public void run() {
                    if (adView != null) {
                        // adView is cleared only when it had a parent, so a view that is already
                        // detached stays referenced.
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                            adView = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * 广告resume
     */
    public void onResume() {

        Logger.debug("ToSdk",TAG,"onResume");
        if (nativeAd != null){
            nativeAd.resume();
        }
    }

    /**
     * 广告pause
     */
    public void onPause() {

        Logger.debug("ToSdk",TAG,"onPause");
        if (nativeAd != null){
            nativeAd.pause();
        }
    }

    /**
     * Must run on the UI thread, which show ensures. It also relies on nativeAd being non-null,
     * which show checks first.
     */
    private void renderAd(final Activity activity) {


        Logger.debug("ToSdk", TAG, "showNativeAd");

        //渲染广告
        nativeAd.render(activity, new NativeAdRenderListener() {


            @Override
            public void onRenderSuccess(View view, int type) {
                super.onRenderSuccess(view, type);

                Logger.debug("ToSdk", TAG, "onViewRender","view是否为空",view == null);
                
                // Stores the rendered view, which may be null, for later removal.
                adView = view;



                if (listener != null) {

                    listener.onViewRendered(view);
                }
            }

            @Override
            public void onClick(View view) {

                Logger.debug("ToSdk", TAG, "onAdClicked");

                if (listener != null) {
                    listener.onAdClicked(view);
                }
            }

            @Override
            public void onClose() {


                Logger.debug("ToSdk", TAG, "onAdClosed");

                if (listener != null) {
                    listener.onAdClosed();
                }


            }

            @Override
            public void onRenderFailed(AdErrorInfo errorInfo) {

                Logger.debug("ToSdk", TAG, "onAdError");

                if (listener != null) {
                    listener.onAdError(errorInfo);
                }
            }
        });


    }

    /**
     * 展示广告
     */
    public boolean show(final Activity activity) {


        Logger.debug("ToSdk", TAG, "show");

        // Returns false without rendering if either one is missing. A true result only means
        // rendering has started; failures arrive later through onAdError.
        if (activity == null || nativeAd == null) {
            return false;
        }


        // Off the main thread, rendering is queued with runOnUiThread, so it happens after show
        // has already returned.
        if (ThreadUtils.isMainThread()) {
            renderAd(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    renderAd(activity);
                }
            });
        }


        return true;
    }

    /**
     * 释放物料资源
     */
    public void onDestroy() {

        Logger.debug("ToSdk",TAG,"onDestroy");
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }


    /**
     * 竞价胜出时按原生广告配置决定是否强制展示
     */
    public boolean isEnabled() {


        // Config is read only for a bid-winning ad. In every other case, including a missing
        // native config, the result is false.
        if (nativeAd != null && nativeAd.isBidWin()) {

            ContentRule splashAdConfig = SdkConfig2.getNativeAdConfig();

            if (splashAdConfig != null) {

                return splashAdConfig.forceShow;
            }

        }

        return false;
    }
}
