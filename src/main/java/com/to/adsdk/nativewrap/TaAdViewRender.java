/*
 * Supplies the layout for a TA native ad. i1 with a context picks a style renderer for the ad's
 * source type and inflates and fills its layout. The other accessors then expose that renderer's
 * install button, dislike view and click views.
 */
package com.to.adsdk.nativewrap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tasdk.api.TAAdInfo;
import com.tasdk.api.nativead.TANativeAdData;
import com.tasdk.api.nativead.TANativeAdRender;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.TAAdLoader;
import com.to.adsdk.nativead.info.TaNativeAdInfo;
import com.to.adsdk.nativead.style.NativeRenderFactory;
import com.to.adsdk.nativead.style.NativeRenderStyleBase;

import java.util.List;

public class TaAdViewRender implements TANativeAdRender {

    private TAAdInfo adInfo;
    private AdConfig adConfig;
    private NativeRenderStyleBase renderer;

    public TaAdViewRender(AdConfig adConfig, TAAdInfo adInfo) {
        this.adConfig = adConfig;
        this.adInfo = adInfo;
    }

    public ViewGroup i1(Context context, TANativeAdData taAdData) {
        // The ad's source type is translated through TAAdLoader before the factory picks a style
        // for this config.
        renderer = NativeRenderFactory.createRenderer(adConfig, TAAdLoader.getInstance().mapSourceType(adInfo.getSourceType()));
        if (renderer != null) {
            // Inflated with no parent view and returned as is; a null return means the factory
            // gave no renderer.
            ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(renderer.getLayoutId(), null);
            renderer.renderAd(context, container, new TaNativeAdInfo(adConfig, taAdData));
            return container;
        }
        return null;
    }

    /**
     * This accessor and the two below return null until i1 with a context has produced a renderer.
     */
    public TextView lIllii() {
        return renderer != null ? renderer.getInstallButton() : null;
    }

    //关闭按钮
    public View ll() {
        return renderer != null ? renderer.getDislikeView() : null;
    }

    public List<View> i1() {
        return renderer != null ? renderer.getClickViews() : null;
    }
}
