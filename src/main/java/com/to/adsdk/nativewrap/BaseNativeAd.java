/*
 * Common base for native ad wrappers built on BaseAdWrap. Subclasses implement lifecycle and
 * render, and they share priceLevel, which they pass to the render listener on success. The base
 * also holds a bid-win flag that callers can set.
 */
package com.to.adsdk.nativewrap;

import android.content.Context;

import com.to.adsdk.AdConfig;
import com.to.adsdk.wrap.base.BaseAdWrap;

public abstract class BaseNativeAd extends BaseAdWrap {
    protected int priceLevel;
    private boolean bidWin;

    public BaseNativeAd(AdConfig adConfig) {
        super(adConfig);
    }

    public void setBidWin(boolean bidWin){
        this.bidWin = bidWin;
    }

    public boolean isBidWin(){
        return bidWin;
    }

    public abstract void resume();

    public abstract void destroy();

    public abstract void pause();

    public abstract void render(Context context, NativeAdRenderListener renderListener);
}
