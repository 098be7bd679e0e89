/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: loads self-rendered
 * native ads, later on the main thread.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStubViews;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        AdStubViews.load(posId, () -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeUnifiedADData("GDT " + posId));
            }
            listener.onADLoaded(ads);
        }, () -> listener.onNoAD(AdError.noPlacement()));
    }
}
