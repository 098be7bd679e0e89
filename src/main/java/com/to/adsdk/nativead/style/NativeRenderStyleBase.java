/*
 * Base for native ad styles: it stores the style number and sets the dislike button's visibility
 * from the remote config. It does nothing until renderAd has bound a dislike view.
 */
package com.to.adsdk.nativead.style;

import android.view.View;

import app.config3.ContentRule;
import app.config3.SdkConfig2;

public abstract class NativeRenderStyleBase implements NativeRender {
    protected int styleType;

    public NativeRenderStyleBase(int styleType) {
        this.styleType = styleType;
    }

    public void refreshVisibility() {
        View dislikeView = getDislikeView();
        if (dislikeView != null) {
            ContentRule config = SdkConfig2.getNativeAdConfig();
            // A missing config counts as false. Styles that hide then get INVISIBLE, which keeps
            // the button's space.
            boolean skipAdLoad = config != null ? config.skipOnLoad : false;
            // 配置标志未开启且样式要求隐藏时, 不显示dislike关闭按钮
            if (shouldHideWhenDisabled() && !skipAdLoad) {
                dislikeView.setVisibility(View.INVISIBLE);
            } else {
                dislikeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 是否隐藏dislike关闭按钮(默认: 隐藏)
     */
    protected boolean shouldHideWhenDisabled() {
        return true;
    }
}
