/*
 * Fallback AdHandler: isReady always returns true, so callers go on to showAd, which does nothing,
 * as does release.
 */
package com.to.tosdk;

import android.content.Context;

import com.to.tosdk.ad.AdHandler;

/**
 * 默认实现：始终 ready，showAd 不做任何事。
 */
public class DefaultModule implements AdHandler {

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void showAd(Context context, SdkConfig2 sdkConfig) {
    }

    @Override
    public void release() {
        // no-op
    }
}
