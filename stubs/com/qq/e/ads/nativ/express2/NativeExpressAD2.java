/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: loads express native
 * ads, later on the main thread.
 */
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStubViews;

public class NativeExpressAD2 {
    private final Context context;
    private final String posId;
    private final AdLoadListener listener;
    private int width;
    private int height;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Size of the rendered view in dp; a negative value is a ViewGroup.LayoutParams constant. */
    public void setAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The stand-in plays no video, so the options change nothing. */
    public void setVideoOption2(VideoOption2 option) {
    }

    public void loadAd(final int count) {
        AdStubViews.load(posId, () -> {
            List<NativeExpressADData2> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeExpressADData2(context, "GDT " + posId, width, height));
            }
            listener.onLoadSuccess(ads);
        }, () -> listener.onNoAD(AdError.noPlacement()));
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);

        void onNoAD(AdError adError);
    }
}
