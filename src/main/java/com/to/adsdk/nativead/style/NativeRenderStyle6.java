/*
 * Renders a native ad with exactly the steps of DefaultNativeRender (text, source label, logo,
 * icon slot, then media view or main image) and differs only in the layout resource it reports.
 * renderAd must run before the getters and getClickViews, because they return the views it stored
 * in fields on its last call.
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

public class NativeRenderStyle6 extends NativeRenderStyleBase {
    /**
     * The same tag string as DefaultNativeRender, so debug lines from both styles appear under one
     * tag.
     */
    private static final String TAG = "ToNativeRenderStyleDefault";
    /**
     * 点击关闭按钮
     */
    private View dislikeButton;
    /**
     * Assigned in renderAd; null until then.
     */
    private TextView installButton;
    /**
     * Receives the media view or the main-image fallback.
     */
    private ViewGroup contentArea;

    public NativeRenderStyle6(int layoutId) {
        super(layoutId);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public void renderAd(Context context, final View rootView, NativeAdInfo nativeAdInfo) {
        // Lookups are repeated per call, so the fields follow the most recent root.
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

        // A null or empty source hides the label completely.
        if (!TextUtils.isEmpty(nativeAdInfo.getAdFrom())) {
            source.setText(nativeAdInfo.getAdFrom() != null ? nativeAdInfo.getAdFrom() : "");
        } else {
            source.setVisibility(View.GONE);
        }
        logo.setImageBitmap(nativeAdInfo.getAdLogo());
        // The ad's own icon view wins; otherwise the AdChoices URL is loaded if non-empty, and
        // failing that the icon URL.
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

        // Gets 0 as width when the content area has not been measured; null means the static image
        // path is taken.
        View video = nativeAdInfo.createMediaView(context, contentArea, contentArea.getWidth());
        if (video != null) {
            // With no parent at inflation, the params given to addView below set the size;
            // rendering again adds another child.
            View videoRoot = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = videoRoot.findViewById(R.id.video_lay);
            videoLay.addView(video);
            contentArea.addView(videoRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView imageView = new ImageView(context);
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.loadImage(imageView, nativeAdInfo.getMainImageUrl());
            // Full width with wrap-content height, so the image height matches its aspect ratio.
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
        // Fixed resource, whatever the constructor received.
        return R.layout.to_layout_native_ad_6;
    }


    @Override
    public List<View> getClickViews() {
        // New list per call, with null entries if nothing has been rendered.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(installButton);
        clickViews.add(contentArea);
        return clickViews;
    }

}
