/*
 * Fills a style-3 native ad view with title, description, call-to-action, source, logo, icon and a
 * main video or image, then starts the decorate layout's rotation once the main content is in
 * place. renderAd stores the install button, content area and dislike button, so the getters
 * return null before it runs, and the click list then holds two nulls. The dislike button keeps
 * the base class's hiding rule.
 */
package com.to.adsdk.nativead.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.NativeDecorateLayout;
import com.to.adsdk.nativead.info.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class NativeRenderStyle3 extends NativeRenderStyleBase {
    private static final String TAG = "ToNativeRenderStyle3";

    private TextView installButton;
    private ViewGroup contentImageArea;
    private View dislikeButton;

    public NativeRenderStyle3(int styleType) {
        super(styleType);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public void renderAd(Context context, View adView, NativeAdInfo nativeAd) {
        // These three fields are the state the getters expose. Each renderAd call overwrites them
        // with views from the given adView.
        installButton = adView.findViewById(R.id.native_ad_install_btn);
        contentImageArea = adView.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = adView.findViewById(R.id.btn_dislike);

        TextView titleTV = adView.findViewById(R.id.native_ad_title);
        TextView descTV = adView.findViewById(R.id.native_ad_desc);
        TextView from = adView.findViewById(R.id.native_ad_from);
        ViewGroup imageContainer = adView.findViewById(R.id.native_ad_image);
        ImageView adLogoIV = adView.findViewById(R.id.native_ad_logo);

        titleTV.setText(nativeAd.getTitle());
        descTV.setText(nativeAd.getDescription());
        installButton.setText(nativeAd.getCallToAction());

        // A null or empty source hides the label with GONE, so it takes no space.
        if (!TextUtils.isEmpty(nativeAd.getAdFrom())) {
            from.setText(nativeAd.getAdFrom() != null ? nativeAd.getAdFrom() : "");
        } else {
            from.setVisibility(View.GONE);
        }

        adLogoIV.setImageBitmap(nativeAd.getAdLogo());
        // An icon view supplied by the ad wins. Otherwise a new ImageView fills the icon container
        // and loads from the ad-choice icon URL when it is non-empty, else from the plain icon
        // URL.
        View adIconView = nativeAd.getAdIconView();
        if (adIconView != null) {
            Logger.debug(TAG, "adIconView != null");
            imageContainer.addView(adIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView adIconIV = new ImageView(context);
            imageContainer.addView(adIconIV, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(nativeAd.getAdChoiceIconUrl())) {
                Logger.debug(TAG, "getAdChoiceIconUrl", nativeAd.getAdChoiceIconUrl());
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.loadImage(adIconIV, nativeAd.getAdChoiceIconUrl());
            } else {
                Logger.debug(TAG, "getIconImageUrl", nativeAd.getIconUrl());
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.loadImage(adIconIV, nativeAd.getIconUrl());
            }
        }

        // The content area's current width is passed as a size hint; it is 0 if the view has not
        // been laid out yet. A non-null result takes the video branch, and null takes the static
        // image branch.
        View mediaView = nativeAd.createMediaView(context, contentImageArea, contentImageArea.getWidth()); // 媒体
        if (mediaView != null) {
            // The media view is wrapped in the shared video layout's video_lay container, and the
            // wrapper is added full width with its height following its content.
            @SuppressLint("InflateParams") View videoView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoContainer = videoView.findViewById(R.id.video_lay);
            videoContainer.addView(mediaView);
            contentImageArea.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            NativeDecorateLayout decorateLayout = (NativeDecorateLayout) adView.findViewById(R.id.lay_decorate);
            if (decorateLayout != null) {
                decorateLayout.startRotationDelayed();
            }
        } else {
            ImageView adContentIV = new ImageView(context);
            ImageLoader imageLoaderIcon = new ImageLoader();
            // In the image case, rotation starts only after the image loads, and a failed load
            // leaves the decorate layout still.
            imageLoaderIcon.loadImageWithCallback(adContentIV, nativeAd.getMainImageUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    NativeDecorateLayout decorateLayout = (NativeDecorateLayout) adView.findViewById(R.id.lay_decorate);
                    if (decorateLayout != null) {
                        decorateLayout.startRotationDelayed();
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
            // Full width, wrap-content height and adjustViewBounds let the height follow the
            // bitmap's aspect ratio. For example, a 600x300 image in a 1080-pixel-wide area ends
            // up about 540 pixels tall.
            adContentIV.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adContentIV.setLayoutParams(layoutParams);
            contentImageArea.addView(adContentIV, layoutParams);
        }
    }

    @Override
    public View getDislikeView() {
        return dislikeButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_3;
    }

    @Override
    public List<View> getClickViews() {
        // A new list is built on each call, with the install button first and then the content
        // area.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(installButton);
        clickViews.add(contentImageArea);
        return clickViews;
    }
}
