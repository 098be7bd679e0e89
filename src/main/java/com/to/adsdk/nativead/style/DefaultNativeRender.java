/*
 * Fills an already inflated native ad view from a NativeAdInfo. renderAd finds the title,
 * description, source, logo, icon slot, call-to-action button, dislike button and content area by
 * fixed ids, writes the ad's text and images into them, and keeps three of those views in fields.
 * getInstallButton, getDislikeView and getClickViews hand those stored views back, so they return
 * null, or a list of nulls, until renderAd has run on a root. The root must contain every id
 * looked up, because each found view is used without a null check.
 */
package com.to.adsdk.nativead.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.nativead.info.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultNativeRender extends NativeRenderStyleBase {
    private static final String TAG = "ToNativeRenderStyleDefault";
    /**
     * 点击关闭按钮
     */
    private View dislikeButton;
    /**
     * Set by renderAd; it is also the first entry of the click-view list.
     */
    private TextView installButton;
    /**
     * Receives either the wrapped media view or the main-image fallback; it is the second entry of
     * the click-view list.
     */
    private ViewGroup contentArea;

    public DefaultNativeRender(int layoutId) {
        super(layoutId);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public void renderAd(Context context, final View rootView, NativeAdInfo nativeAdInfo) {
        // The lookups run again on every call, so the fields refer to the root that was rendered
        // most recently.
        installButton = rootView.findViewById(R.id.native_ad_install_btn);
        contentArea = rootView.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = rootView.findViewById(R.id.btn_dislike);
        TextView title = rootView.findViewById(R.id.native_ad_title);
        TextView text = rootView.findViewById(R.id.native_ad_desc);
        TextView source = rootView.findViewById(R.id.native_ad_from);
        ViewGroup image = rootView.findViewById(R.id.native_ad_image);
        ImageView logo = rootView.findViewById(R.id.native_ad_logo);

        title.setText(nativeAdInfo.getTitle());
        text.setText(nativeAdInfo.getDescription());
        installButton.setText(nativeAdInfo.getCallToAction());

        // A null source and an empty source both hide the label, so no blank line is left behind.
        if (!TextUtils.isEmpty(nativeAdInfo.getAdFrom())) {
            source.setText(nativeAdInfo.getAdFrom() != null ? nativeAdInfo.getAdFrom() : "");
        } else {
            source.setVisibility(View.GONE);
        }
        logo.setImageBitmap(nativeAdInfo.getAdLogo());
        // A view supplied by the ad takes priority over any URL. Without one, the AdChoices URL is
        // tried before the plain icon URL, so an ad that has both shows the AdChoices image.
        View iconView = nativeAdInfo.getAdIconView();
        if (iconView != null) {
            Logger.debug(TAG, "adIconView != null");
            image.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView imageView = new ImageView(context);
            image.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (!TextUtils.isEmpty(nativeAdInfo.getAdChoiceIconUrl())) {
                Logger.debug(TAG, "getAdChoiceIconUrl", nativeAdInfo.getAdChoiceIconUrl());
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.loadImage(imageView, nativeAdInfo.getAdChoiceIconUrl());
            } else {
                Logger.debug(TAG, "getIconImageUrl", nativeAdInfo.getIconUrl());
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.loadImage(imageView, nativeAdInfo.getIconUrl());
            }
        }

        // Before the first layout pass getWidth returns 0, and that 0 is the width passed to
        // createMediaView. A null result means there is no media view, and the static main image
        // is used instead.
        View video = nativeAdInfo.createMediaView(context, contentArea, contentArea.getWidth());
        if (video != null) {
            // The layout is inflated with no parent, so the params on its root are dropped; the
            // explicit MATCH_PARENT/WRAP_CONTENT below replace them. Children are appended, so
            // rendering twice into one root stacks two content views.
            View videoRoot = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = videoRoot.findViewById(R.id.video_lay);
            videoLay.addView(video);
            contentArea.addView(videoRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView imageView = new ImageView(context);
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.loadImage(imageView, nativeAdInfo.getMainImageUrl());
            // With adjusted bounds and a wrap-content height, the image fills the width and takes
            // the height its aspect ratio gives.
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            contentArea.addView(imageView, layoutParams);
        }
    }

    @Override
    public View getDislikeView() {
        return dislikeButton;
    }

    @Override
    public int getLayoutId() {
        // A fixed resource is returned here whatever id the constructor received.
        return R.layout.to_at_native_ad_item;
    }


    @Override
    public List<View> getClickViews() {
        // A new list is built on each call; its two entries are null until renderAd has run.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(installButton);
        clickViews.add(contentArea);
        return clickViews;
    }

}
