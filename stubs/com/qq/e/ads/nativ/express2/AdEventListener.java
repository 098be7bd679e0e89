/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: events of an express
 * native ad.
 */
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {
    void onClick();

    void onExposed();

    void onRenderSuccess();

    void onRenderFail();

    void onAdClosed();
}
