/*
 * Abstract base for native ad renderers. It adds an interactive flag and a protected state value
 * on top of AdRenderer, and leaves loading, refreshing, rendering and showing to subclasses.
 */
package com.to.adsdk.render.base;

import android.content.Context;

import com.to.adsdk.AdContext;
import com.to.adsdk.render.core.AdRenderer;

public abstract class BaseNativeRender extends AdRenderer {
    private boolean interactive;
    protected int state;

    public BaseNativeRender(AdContext adContext) {
        super(adContext);
    }

    public void setInteractive(boolean z) {
        this.interactive = z;
    }

    public boolean isInteractive() {
        return this.interactive;
    }

    public abstract void loadAd();

    public abstract void refresh();

    public abstract void render(Context context, RenderListener renderListener);

    public abstract void showAd();
}
