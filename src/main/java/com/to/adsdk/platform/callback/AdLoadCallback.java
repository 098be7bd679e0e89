package com.to.adsdk.platform.callback;

import com.to.adsdk.wrap.draw.BaseExpressAdWrap;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

/**
 * AD加载回调
 */
public interface AdLoadCallback {
    /**
     * 加载完成时触发
     */
    void onLoaded(BaseExpressAdWrap adWrap);

    /**
     * 加载失败时触发
     * @param errorInfo 错误
     */
    void onError(AdErrorInfo errorInfo, AdInfoReport adInfoReport);
}
