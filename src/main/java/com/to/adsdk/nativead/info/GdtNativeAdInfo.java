/*
 * Wraps a NativeUnifiedADData as a NativeAdInfo. Text and URL getters forward to it, while the
 * icon view, ad source, AdChoice URL and logo always return null. createMediaView picks a layout
 * from the ad's pattern type, inflates it without a parent and starts image loading or video
 * preloading. For video, a later cached-video callback fades the cover image and binds playback
 * into the same inflated view, so that view must stay alive until then.
 */
package com.to.adsdk.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

public class GdtNativeAdInfo extends NativeAdInfo {

    private final static String TAG = "GDTNativeAdInfo";

    /**
     * Held for the object's lifetime and also captured by the video callbacks, which call
     * bindMediaView on it after createMediaView has returned.
     */
    private NativeUnifiedADData nativeAd;

    public GdtNativeAdInfo(AdConfig adUnit, NativeUnifiedADData adData) {
        super(adUnit);
        this.nativeAd = adData;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    /**
     * Returns null for any pattern type other than 1, 2, 3 or 4, so callers must check the result;
     * the context is used for inflation, and the container and int parameters are not read.
     */
    @Override
    public View createMediaView(Context context, ViewGroup mediaPlayView, int index) {
        int adPatternType = nativeAd.getAdPatternType();
        Logger.debug(TAG, "getAdPatternType", adPatternType, nativeAd.getImgUrl());

        View view = null;
        switch (adPatternType) {
            // 单图
            case 1:
            case 4:

                // Inflated with a null parent, so the caller must add the returned view to its own
                // hierarchy; setAdjustViewBounds on the next lines lets the image view keep the
                // picture's aspect ratio.
                view = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_single_pic, null);

                ImageView img1Iv = view.findViewById(R.id.img_iv);
                img1Iv.setAdjustViewBounds(true);

                // Both callbacks are empty, so a failed load just leaves the image view blank
                // while the view is still returned.
                new ImageLoader().loadImageWithCallback(img1Iv, nativeAd.getImgUrl(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });

                break;
            //组图
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);
                // At least three URLs are needed; with fewer, or a null list, the group layout is
                // returned with all three image views left empty, and any URLs past the third are
                // ignored.
                if (nativeAd.getImgList() != null && nativeAd.getImgList().size() >= 3) {
                    String image1 = nativeAd.getImgList().get(0);
                    String image2 = nativeAd.getImgList().get(1);
                    String image3 = nativeAd.getImgList().get(2);

                    ImageView img1 = view.findViewById(R.id.img1_iv);
                    ImageView img2 = view.findViewById(R.id.img2_iv);
                    ImageView img3 = view.findViewById(R.id.img3_iv);

                    // Each slot is loaded independently, so one null URL leaves only that image
                    // view blank.
                    if (image1 != null) {
                        new ImageLoader().loadImage(img1, image1);
                    }
                    if (image2 != null) {
                        new ImageLoader().loadImage(img2, image2);
                    }
                    if (image3 != null) {
                        new ImageLoader().loadImage(img3, image3);
                    }
                }
                break;
            // 视频
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_video, null);
                // Declared final because the preload and post callbacks below capture it and use
                // it after this method returns.
                final MediaView mediaView = view.findViewById(R.id.video_lay);

                final ImageView imageView =  view.findViewById(R.id.img_iv);

                imageView.setAdjustViewBounds(true);

                // The cover image is shown first so the slot is not empty while the video caches;
                // if caching fails it stays as the only content.
                new ImageLoader().loadImageWithCallback(imageView, nativeAd.getImgUrl(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });

                // Playback is bound only after caching succeeds; onVideoCacheFailed just logs, so
                // on failure the MediaView never gets a video.
                nativeAd.preloadVideo(new VideoPreloadListener() {
                    @Override
                    public void onVideoCacheFailed(int code, String s) {
                        Logger.debug(TAG,"onVideoCacheFailed",code,s);
                    }

                    @Override
                    public void onVideoCached() {
                        Logger.debug(TAG,"onVideoCached");

                        // View.post queues the fade and bindMediaView on the UI thread, whatever
                        // thread delivers the cache callback.
                        mediaView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 视频缓存完成后淡出封面图并绑定播放
                                imageView.animate().alpha(0).setDuration(300);
                                // Binds with muted autoplay; the cover is only faded to zero alpha
                                // over 300 ms, not removed, so it still takes up its layout space
                                // while the video plays.
                                nativeAd.bindMediaView(mediaView, new VideoOption.Builder()
                                        .setAutoPlayMuted(true)
                                        .setAutoPlayPolicy(1)
                                        .build(), new NativeADMediaListener() {
                                    // Each listener callback only logs or does nothing; playback
                                    // state is not reported back to callers of this class.
                                    @Override
                                    public void onVideoInit() {
                                        Logger.debug(TAG,"onVideoInit: ");
                                    }

                                    @Override
                                    public void onVideoLoading() {
                                        Logger.debug(TAG,"onVideoLoading: ");
                                    }

                                    @Override
                                    public void onVideoReady() {
                                        Logger.debug(TAG,"onVideoReady: ");
                                    }

                                    @Override
                                    public void onVideoStart() {
                                        Logger.debug(TAG,"onVideoStart: ");
                                    }

                                    @Override
                                    public void onVideoPause() {
                                        Logger.debug(TAG,"onVideoPause: ");
                                    }

                                    @Override
                                    public void onVideoResume() {
                                        Logger.debug(TAG,"onVideoResume: ");
                                    }

                                    @Override
                                    public void onVideoCompleted() {
                                        Logger.debug(TAG,"onVideoCompleted: ");
                                    }

                                    @Override
                                    public void onVideoError(AdError adError) {
                                        Logger.debug(TAG,"onVideoError: ");
                                    }

                                    @Override
                                    public void onVideoLoaded(int i) {
                                        Logger.debug(TAG,"onVideoLoaded: ");
                                    }

                                    @Override
                                    public void onVideoClicked() {

                                    }

                                    @Override
                                    public void onVideoStop() {

                                    }
                                });
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public String getMainImageUrl() {
        return nativeAd.getImgUrl();
    }

    @Override
    public String getAdFrom() {
        // Null, as are getAdIconView, getAdChoiceIconUrl and getAdLogo below; callers rendering
        // this ad must fall back for these fields.
        return null;
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCTAText();
    }

    @Override
    public View getAdIconView() {
        return null;
    }



    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }
}
