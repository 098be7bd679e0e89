/*
 * Wraps a UnifiedInterstitialAD that this class creates itself, with one SDK listener that drives
 * both loading and display. Loading results go to the AdLoadListener given to the constructor.
 * Show, click, close and video events go to the InterstitialAdListener, which showAd stores.
 * loadAd must run before showAd, because it sets the fullScreen flag that picks both the load call
 * and the matching show call. Event reports go through GdtAdLoader with type "13".
 */
package com.to.adsdk.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.GdtAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.Logger;
import ad.interstitial.InterstitialAdListener;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtInterstitial extends InterstitialWrapper {

    private static final String TAG = "GDTInterstitialWrap";

    private UnifiedInterstitialAD ad;
    /**
     * Chosen in loadAd and read again in showAd, so the ad is always shown in the same mode it was
     * loaded in.
     */
    private boolean fullScreen = false;
    /**
     * Null until showAd; callbacks that arrive before it are only logged and reported, not
     * forwarded.
     */
    private InterstitialAdListener listener;

    public GdtInterstitial(Activity activity, AdConfig request, @NonNull AdLoadListener loadListener) {
        super(request);
        // The anonymous listener reads the listener field at callback time, so a later showAd call
        // redirects every subsequent event without re-registering anything.
        ad = new UnifiedInterstitialAD(activity, getRequestId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Logger.info("ToSdk", TAG, "onADReceive", request);
                // Load success is signalled before the media listener is attached. The wrapper is
                // then already valid to the loader even though video callbacks are not wired yet.
                loadListener.onAdLoaded(GdtInterstitial.this, getAdInfo(), false);
                if (ad.getAdPatternType() == 2) {
                    // 广告类型为 2 时设置视频媒体监听
                    ad.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoStart() {
                            Logger.info("ToSdk", TAG, "onVideoStart");
                            if (listener != null) {
                                listener.onAdVideoStart(getAdInfo());
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.info("ToSdk", TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            Logger.info("ToSdk", TAG, "onVideoComplete");
                            if (listener != null) {
                                listener.onAdVideoEnd(getAdInfo());
                            }
                        }

                        @Override
                        public void onVideoError(AdError error) {
                            Logger.info("ToSdk", TAG, "onVideoError", error.getErrorCode(), error.getErrorMsg());
                            if (listener != null) {
                                // Video errors use category 3 with the SDK's numeric code turned
                                // into a string, the same shape onNoAD uses for load failures.
                                listener.onAdVideoError(getAdInfo(), new AdErrorInfo(3, String.valueOf(error.getErrorCode()), error.getErrorMsg()));
                            }
                        }

                        @Override
                        public void onVideoPageOpen() {
                            Logger.info("ToSdk", TAG, "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose() {
                            Logger.info("ToSdk", TAG, "onVideoPageClose");
                        }

                        @Override
                        public void onVideoReady(long l) {
                            Logger.info("ToSdk", TAG, "onVideoReady");
                        }

                        @Override
                        public void onVideoLoading() {
                            Logger.info("ToSdk", TAG, "onVideoLoading");
                        }

                        @Override
                        public void onVideoInit() {
                            Logger.info("ToSdk", TAG, "onVideoInit");
                        }
                    });
                }
            }

            @Override
            public void onADExposure() {
                Logger.info("ToSdk", TAG, "onADExposure", request);
                if (listener != null) {
                    listener.onAdShow(getAdInfo());
                }
                // Exposure is what counts as shown here. onADOpened only logs.
                reportEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                Logger.info("ToSdk", TAG, "onADClicked", request);
                if (listener != null) {
                    listener.onAdClicked(getAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onADLeftApplication() {
                Logger.info("ToSdk", TAG, "onADLeftApplication", request);
            }

            @Override
            public void onADOpened() {
                Logger.info("ToSdk", TAG, "onADOpened", request);
            }

            @Override
            public void onADClosed() {
                Logger.info("ToSdk", TAG, "onADClosed", request);
                if (listener != null) {
                    listener.onAdClose(getAdInfo());
                }
                reportEvent("9000000043");
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.error("ToSdk", TAG, "onNoAD", adError.getErrorCode(), adError.getErrorMsg(), getRequestId());
                // Load failure goes to the load listener, not the show listener, since no showAd
                // caller exists yet at this point.
                loadListener.onAdError(new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), getAdInfo());
            }

            @Override
            public void onVideoCached() {
                Logger.info("ToSdk", TAG, "onVideoCached", request);
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {
            }
        });
    }

    /**
     * Builds the report from the request alone; no per-impression SDK data is included, unlike the
     * AT and TA wrappers.
     */
    public AdInfoReport getAdInfo() {
        return GdtAdLoader.getInstance().buildStatInfo(request);
    }

    @Override
    public boolean isValid() {
        return ad != null && ad.isValid();
    }

    /**
     * Reads the current ad id as JSON. If it is empty, is not valid JSON, or lacks the key,
     * fullScreen is left as it was (false on a fresh instance). For example,
     * {"isFullScreenVideo":1} selects loadFullScreenAD, and any other value selects loadAD.
     */
    public void loadAd() {
        if (request != null) {
            JSONObject json = null;
            String sdkInfo = request.getCurrentAdId();
            if (!TextUtils.isEmpty(sdkInfo)) {
                try {
                    json = new JSONObject(sdkInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json != null) {
                // optInt returns 0 for a missing or non-numeric key, so only an explicit 1 enables
                // full-screen mode.
                fullScreen = json.optInt("isFullScreenVideo") == 1;
            }
        }
        if (fullScreen) {
            ad.loadFullScreenAD();
        } else {
            ad.loadAD();
        }
    }

    @Override
    public void showAd(Activity activity, InterstitialAdListener listener) {
        this.listener = listener;
        // Must mirror the branch in loadAd; showing in the other mode than the one loaded would
        // mismatch the SDK calls.
        if (fullScreen) {
            ad.showFullScreenAD(activity);
        } else {
            ad.show(activity);
        }
    }

    private void reportEvent(String eventType) {
        GdtAdLoader.getInstance().reportRequest(eventType, "13", request);
    }
}
