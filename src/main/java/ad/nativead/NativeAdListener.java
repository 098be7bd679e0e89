/*
 * Callback contract for loading and rendering a native ad. Subclasses must handle the load, error,
 * click and render events, while onAdClosed is an optional hook that does nothing by default.
 */
package ad.nativead;

import android.view.View;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * 广告加载回调封装
 */
public abstract class NativeAdListener {


    /**
     * 广告加载完成
     */
    public abstract void onAdLoaded(NativeAdWrapper wrapper, AdInfoReport info, boolean isBidding);

    /**
     * 广告加载失败
     */
    public abstract void onAdError(AdErrorInfo adErrorInfo);

    /**
     * 广告点击
     */
    public abstract void onAdClicked(View v);

    public void onAdClosed() {

    }


    public abstract void onViewRendered(View view);
}
