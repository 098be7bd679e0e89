/*
 * Loads one GDT native unified ad with NativeUnifiedAD and wraps the first returned item in a
 * GdtNativeAdWrap. The outcome goes to the listener passed into loadFromSdk, and platform requests
 * go to AdManager.loadAd.
 */
package com.to.adsdk.gdt.format;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.nativewrap.GdtNativeAdWrap;
import com.to.base.common.Logger;
import ad.model.AdErrorInfo;

import java.util.List;

public class NativeUnifiedLoader extends FormatAdLoader<GdtNativeAdWrap> {

    private static final String TAG3 = "ToGDTNativeUnifiedAdLoader";

    public NativeUnifiedLoader(Context context, AdConfig config, AdLoadListener listener) {
        super(context, config, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull AdLoadListener listener) {
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, getPlacementName(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Logger.debug("ToSdk", TAG3, "onADLoaded");

                // Only one ad is requested, so only the first item is wrapped. A null or empty
                // list is reported as an error.
                if (list == null || list.isEmpty()) {
                    listener.onAdError(new AdErrorInfo(3, "", "empty ad list"), getStatInfo());
                    return;
                }

                GdtNativeAdWrap gdtNativeAdWrap = new GdtNativeAdWrap(config, list.get(0));
                listener.onAdLoaded(gdtNativeAdWrap, getStatInfo(), false);
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.debug("ToSdk", TAG3, "onNoAD");
                // onNoAD becomes a type-3 AdErrorInfo that carries the GDT code as a string, e.g.
                // code 123 gives "123", together with its message.
                listener.onAdError(new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), getStatInfo());
            }
        });
        // One ad is requested, matching onADLoaded's use of only the first item; onAdRequest is
        // sent right after this call, whatever the outcome.
        nativeUnifiedAD.loadData(1);
        listener.onAdRequest(getStatInfo());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        // Same platform path as NativeExpressLoader, whereas the interstitial and reward video
        // loaders use requestAd and preloadAd.
        AdManager.getInstance().loadAd(context, config, listener);
    }
}
