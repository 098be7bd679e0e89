/*
 * Callback contract for native ad errors, clicks and rendered views, with no load or close events.
 */
package ad.nativead.callback;

import android.view.View;

import ad.model.AdErrorInfo;

/**
 * 原生广告回调
 */
public abstract class NativeAdCallback {


    /**
     * 广告加载失败
     */
    public abstract void onAdError(AdErrorInfo adErrorInfo);

    /**
     * 广告点击
     */
    public abstract void onAdClicked(View v);

    public abstract void onViewRendered(View bindView);
}
