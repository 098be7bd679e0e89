/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: result of preloading
 * a native ad's media.
 */
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int code, String msg);
}
