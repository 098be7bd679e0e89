/*
 * Stand-in for the Pangle (ByteDance TT open ad) SDK, which no Maven registry serves: loads each ad kind.
 * Results arrive later on the main thread: the ads, or an error when the slot has no code id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStubViews;

public class TTAdNative {
    static final String NETWORK = "Pangle ";
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** timeout is not waited for: the stand-in answers at once. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        AdStubViews.load(slot.codeId,
                () -> listener.onSplashAdLoad(new TTSplashAd(context, NETWORK + slot.codeId)),
                () -> listener.onError(AdStubViews.ERROR_CODE, AdStubViews.ERROR_MSG));
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        AdStubViews.load(slot.codeId, () -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTFeedAd(context, NETWORK + slot.codeId));
            }
            listener.onFeedAdLoad(ads);
        }, () -> listener.onError(AdStubViews.ERROR_CODE, AdStubViews.ERROR_MSG));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        AdStubViews.load(slot.codeId, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, NETWORK + slot.codeId, slot.expressWidth, slot.expressHeight));
            }
            listener.onNativeExpressAdLoad(ads);
        }, () -> listener.onError(AdStubViews.ERROR_CODE, AdStubViews.ERROR_MSG));
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        AdStubViews.load(slot.codeId, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(NETWORK + slot.codeId));
            // The cached event comes straight after the load here, with no video to download; the
            // real SDK sends it only once the video is stored on the device.
            listener.onFullScreenVideoCached();
        }, () -> listener.onError(AdStubViews.ERROR_CODE, AdStubViews.ERROR_MSG));
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        AdStubViews.load(slot.codeId, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(NETWORK + slot.codeId));
            // As with the full-screen video, the cached event follows at once here, unlike the
            // real SDK, which waits for the video download.
            listener.onRewardVideoCached();
        }, () -> listener.onError(AdStubViews.ERROR_CODE, AdStubViews.ERROR_MSG));
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        /**
         * This stub never calls onTimeout, unlike the real Pangle SDK, which calls it when a
         * splash load runs past its timeout.
         */
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
