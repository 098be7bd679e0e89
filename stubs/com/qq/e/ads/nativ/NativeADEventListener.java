/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: events of a bound
 * native ad.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
