/*
 * Fills a style-8 native ad view like the other styles, with an extra step that tints the header
 * from the ad unit's config, and with no decorate rotation. renderAd binds the install button,
 * content area and dislike button that the getters return, so those are null before it runs.
 * Overriding shouldHideWhenDisabled to false makes refreshVisibility in the base always show its
 * dislike button.
 */
package com.to.adsdk.nativead.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.AdConfig;
import com.to.adsdk.nativead.info.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class NativeRenderStyle8 extends NativeRenderStyleBase {
    private static final String TAG = "ToNativeRenderStyle8";

    private TextView installButton;
    private ViewGroup contentImageArea;

    private View dislikeButton;

    public NativeRenderStyle8(int styleType) {
        super(styleType);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public void renderAd(Context context, View adView, NativeAdInfo nativeAd) {
        installButton = adView.findViewById(R.id.native_ad_install_btn);
        contentImageArea = adView.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = adView.findViewById(R.id.btn_dislike);

        TextView titleTV = adView.findViewById(R.id.native_ad_title);
        TextView descTV = adView.findViewById(R.id.native_ad_desc);
        TextView from = adView.findViewById(R.id.native_ad_from);
        ViewGroup imageContainer = adView.findViewById(R.id.native_ad_image);
        ImageView adLogoIV = adView.findViewById(R.id.native_ad_logo);

        // The int from getPriority is used as the background color of top_bg_lay. A value of 0,
        // which as a color is fully transparent, keeps the layout's own background, and a null ad
        // unit skips the step.
        AdConfig adConfig = nativeAd.getAdUnit();
        if (adConfig != null) {
            int adLogoBgColor = adConfig.getPriority();
            if (adLogoBgColor != 0) {
                ViewGroup headLayout = adView.findViewById(R.id.top_bg_lay);
                headLayout.setBackgroundColor(adLogoBgColor);
            }
        }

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
        // An icon view supplied by the ad wins. Otherwise a new ImageView is added and loaded from
        // the ad-choice icon URL when it is non-empty, else from the plain icon URL.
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

        // The current width of the content area is a size hint and is 0 before layout. A non-null
        // media view gets the video wrapper, and null falls back to the main image.
        View mediaView = nativeAd.createMediaView(context, contentImageArea, contentImageArea.getWidth()); // 媒体
        if (mediaView != null) {
            @SuppressLint("InflateParams") View videoView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoContainer = videoView.findViewById(R.id.video_lay);
            videoContainer.addView(mediaView);
            contentImageArea.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView adContentIV = new ImageView(context);
            ImageLoader imageLoaderIcon = new ImageLoader();
            // The main image loads without a callback, so nothing waits on its result.
            imageLoaderIcon.loadImage(adContentIV, nativeAd.getMainImageUrl());
            // The height follows the image's aspect ratio at full width; a 600x300 image in a
            // 1080-pixel area is about 540 pixels tall.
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
        return R.layout.to_layout_native_ad_8;
    }

    @Override
    public List<View> getClickViews() {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(installButton);
        clickViews.add(contentImageArea);
        return clickViews;
    }

    @Override
    protected boolean shouldHideWhenDisabled() {
        return false;
    }
}
