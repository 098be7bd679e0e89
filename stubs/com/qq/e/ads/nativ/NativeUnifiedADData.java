/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: a self-rendered
 * native ad, not an app download. Its media (video pattern) is the plain "Ad" view put into the
 * media view; it has no images or icon. Exposure is reported when the bound container is shown,
 * clicks on the bound click views and the media.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

import adstub.AdStubViews;

public class NativeUnifiedADData {
    /** Pattern type whose media is bound into a MediaView. */
    private static final int PATTERN_TYPE_VIDEO = 2;

    private final String title;
    private NativeADEventListener listener;

    NativeUnifiedADData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return "";
    }

    public String getCTAText() {
        return "Open";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public int getAdPatternType() {
        return PATTERN_TYPE_VIDEO;
    }

    public boolean isAppAd() {
        return false;
    }

    /** Download state of an app ad; never reached, since this is no app ad. */
    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams,
                             List<View> clickViews) {
        AdStubViews.onShown(container, () -> {
            if (listener != null) {
                listener.onADExposed();
            }
        });
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> clicked());
            }
        }
    }

    public void preloadVideo(final VideoPreloadListener preloadListener) {
        AdStubViews.post(preloadListener::onVideoCached);
    }

    /** The media is the plain "Ad" view; no video plays, so the media listener is not called. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
        mediaView.removeAllViews();
        mediaView.addView(AdStubViews.adView(mediaView.getContext(), title, null, this::clicked));
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }

    private void clicked() {
        if (listener != null) {
            listener.onADClicked();
        }
    }
}
