/*
 * Loads one GDT native express ad. It sets size and video options on a NativeExpressAD2, requests
 * a single ad, and wraps the first returned item in a NativeExpressAdWrapper for the listener.
 * Load failures and empty results both reach the listener as type-3 AdErrorInfo with freshly built
 * stat info.
 */
package com.to.adsdk.gdt.format;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.nativewrap.NativeExpressAdWrapper;
import com.to.base.common.Logger;
import ad.model.AdErrorInfo;

import java.util.List;

public class NativeExpressLoader extends FormatAdLoader<NativeExpressAdWrapper> {

    private static final String TAG5 = "ToGDTNativeExpressAdLoader";

    public NativeExpressLoader(Context context, AdConfig config, AdLoadListener listener) {
        super(context, config, listener);
    }

    @Override
    protected void loadFromSdk(@NonNull AdLoadListener listener) {
        // The placement name from BaseAdLoader is passed as the SDK's placement argument.
        NativeExpressAD2 nativeExpressAD2 = new NativeExpressAD2(context, getPlacementName(), new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> list) {
                Logger.debug("ToSdk", TAG5, "onADLoaded");

                // Only one ad is requested. A null or empty list is reported as an error.
                if (list == null || list.isEmpty()) {
                    listener.onAdError(new AdErrorInfo(3, "", "empty ad list"), getStatInfo());
                    return;
                }

                NativeExpressAdWrapper expressAdWrapper = new NativeExpressAdWrapper(config, list.get(0));
                // This branch notifies the listener field held by the loader, while the other
                // callbacks use the method parameter.
                NativeExpressLoader.this.listener.onAdLoaded(expressAdWrapper, getStatInfo(), false);
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.debug("ToSdk", TAG5, "onNoAD");
                // The numeric GDT error code is kept as a string next to its message, e.g. code
                // 123 gives "123".
                listener.onAdError(new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), getStatInfo());
            }
        });
        // A height of 0 becomes WRAP_CONTENT (-2) and any other value is passed as given: 0 gives -2,
        // 250 gives 250.
        int height = config.getHeight() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : config.getHeight();
        nativeExpressAD2.setAdSize(config.getWidth(), height);
        // Video autoplays only on Wi-Fi and muted in the feed, while the detail page plays with
        // sound; both duration limits are passed as 0.
        VideoOption2 option2 = new VideoOption2.Builder()
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setMaxVideoDuration(0)
                .setMinVideoDuration(0)
                .build();
        nativeExpressAD2.setVideoOption2(option2);
        // A count of 1 matches onLoadSuccess, which wraps only list.get(0).
        nativeExpressAD2.loadAd(1);
        // The request is reported as soon as loadAd returns, whichever load callback follows.
        listener.onAdRequest(getStatInfo());
    }

    @Override
    protected void loadFromPlatform(Context context, AdConfig config, AdLoadListener listener) {
        AdManager.getInstance().loadAd(context, config, listener);
    }
}
