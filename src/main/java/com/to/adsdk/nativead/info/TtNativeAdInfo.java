/*
 * Adapts a TTFeedAd to NativeAdInfo. Text getters and the logo forward to the feed ad, getIconUrl
 * unwraps its TTImage, and the main image URL, ad source, icon view and AdChoice URL always return
 * null. createMediaView reads getImageMode to choose between single-image, video and three-image
 * layouts, either loading image URLs asynchronously or placing the feed ad's own ad view in the
 * video container.
 */
package com.to.adsdk.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.to.adsdk.AdConfig;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

public class TtNativeAdInfo extends NativeAdInfo {

    private final static String TAG = "TTNativeAdInfo";

    private TTFeedAd feedAd;

    public TtNativeAdInfo(AdConfig adUnit, TTFeedAd mTTFeedAd) {
        super(adUnit);
        this.feedAd = mTTFeedAd;
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public String getDescription() {
        return feedAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        // The icon image can be absent, so the null check avoids a NullPointerException and
        // reports a missing icon as a null URL.
        TTImage image = feedAd.getIcon();
        return image != null ? image.getImageUrl() : null;
    }

    /**
     * Unknown image modes return null; every other mode returns a layout inflated without a
     * parent, even when no image or ad view could be placed in it.
     */
    @Override
    public View createMediaView(Context context, ViewGroup mediaPlayView, int index) {

        Logger.debug(TAG, "mTTFeedAd ImageMode", feedAd.getImageMode());
        View view = null;
        switch (feedAd.getImageMode()) {
            // 单图
            case 2:
            case 3:
            case 16:
                view = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_single_pic, null);
                // Only the first image is used, and only if isValid reports it usable; otherwise
                // the single-image layout comes back with an empty image view.
                if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                    TTImage image = feedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        ImageView img1Iv = view.findViewById(R.id.img_iv);
                        img1Iv.setAdjustViewBounds(true);

                        new ImageLoader().loadImageWithCallback(img1Iv, image.getImageUrl(), new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onLoadSuccess(Bitmap bitmap) {

                            }

                            @Override
                            public void onLoadFailed() {

                            }
                        });
                    }
                }
                break;
            // 视频
            case 5:
            case 15:
                view = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
                if (view != null) {
                    ViewGroup videoLayout = view.findViewById(R.id.video_lay);
                    View adView = feedAd.getAdView();
                    // A view can have only one parent, and addView throws if the child already has
                    // one, so the feed ad's view is moved in only while unattached; if an earlier
                    // call already placed it elsewhere, this call returns an empty video
                    // container. Calling removeAllViews first keeps the container to a single
                    // child.
                    if (adView != null && adView.getParent() == null) {
                        videoLayout.removeAllViews();
                        videoLayout.addView(adView);
                    }
                }
                break;
            //组图
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);
                // Needs at least three images; each of the first three is loaded only if non-null
                // and valid, so a bad entry blanks just its slot, and entries beyond the third are
                // ignored.
                if (feedAd.getImageList() != null && feedAd.getImageList().size() >= 3) {
                    TTImage image1 = feedAd.getImageList().get(0);
                    TTImage image2 = feedAd.getImageList().get(1);
                    TTImage image3 = feedAd.getImageList().get(2);

                    ImageView img1Iv = view.findViewById(R.id.img1_iv);
                    ImageView img2Iv = view.findViewById(R.id.img2_iv);
                    ImageView img3Iv = view.findViewById(R.id.img3_iv);

                    if (image1 != null && image1.isValid()) {
                        new ImageLoader().loadImage(img1Iv, image1.getImageUrl());
                    }
                    if (image2 != null && image2.isValid()) {
                        new ImageLoader().loadImage(img2Iv, image2.getImageUrl());
                    }
                    if (image3 != null && image3.isValid()) {
                        new ImageLoader().loadImage(img3Iv, image3.getImageUrl());
                    }
                }
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public String getMainImageUrl() {
        return null;
    }

    @Override
    public String getAdFrom() {
        return null;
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
    public String getCallToAction() {
        return feedAd.getButtonText();
    }

    @Override
    public Bitmap getAdLogo() {
        return feedAd.getAdLogo();
    }
}
