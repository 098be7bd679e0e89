/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: video events of a
 * video interstitial. The stand-in's interstitials are images, so it is never called.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdError error);

    void onVideoPageOpen();

    void onVideoPageClose();
}
