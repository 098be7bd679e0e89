/*
 * Picks the renderer that lays out a native ad from an ad config, reusing a renderer the config
 * already holds. A null config yields null. Otherwise the integer from getRetryCount chooses the
 * style, and for style 2 the remote content rule and the selected tab name decide between two
 * renderers.
 */
package com.to.adsdk.nativead.style;

import com.to.adsdk.AdConfig;

import app.config3.ContentRule;
import app.config3.SdkConfig2;

public class NativeRenderFactory {

    /**
     * A cached renderer is returned before the switch, so its style is never checked again.
     * Example: with no cache entry, getRetryCount 5 falls to the default branch and gives
     * DefaultNativeRender(5), while 7 gives NativeRenderStyleDefault.
     */
    public static NativeRenderStyleBase createRenderer(AdConfig adConfig, String curSelectedTabName) {
        NativeRenderStyleBase nativeRender = null;
        if (adConfig != null) {
            if (adConfig.getCacheEntry() != null) {
                return adConfig.getCacheEntry();
            }

            int styleType = adConfig.getRetryCount();
            switch (styleType) {
                case 2:
                    ContentRule nativeAdConfig = SdkConfig2.getNativeAdConfig();
                    // A null rule, or one that does not allow this tab, falls back to
                    // NativeRenderStyle2.
                    if (nativeAdConfig != null && nativeAdConfig.isAllowed(curSelectedTabName)) {
                        nativeRender = new YesNoNativeRender(styleType);
                    } else {
                        nativeRender = new NativeRenderStyle2(styleType);
                    }
                    break;
                case 3:
                    nativeRender = new NativeRenderStyle3(styleType);
                    break;
                case 4:
                    nativeRender = new NativeRenderStyle4(styleType);
                    break;
                case 6:
                    nativeRender = new NativeRenderStyle6(styleType);
                    break;
                case 7:
                    nativeRender = new NativeRenderStyleDefault(styleType);
                    break;
                case 8:
                    nativeRender = new NativeRenderStyle8(styleType);
                    break;
                default:
                    nativeRender = new DefaultNativeRender(styleType);
                    break;
            }
        }

        return nativeRender;
    }
}
