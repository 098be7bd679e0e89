/*
 * Renders a native ad with the same field lookups and fill steps as DefaultNativeRender, and also
 * starts the rotation of an optional NativeDecorateLayout (id lay_decorate) once the media content
 * is in place. With a media view, the rotation starts right after the video is attached. With the
 * static image, it starts from the image loader's success callback, so a failed or unfinished load
 * leaves it stopped. The views that renderAd stores feed the getters and getClickViews afterwards,
 * so calls made before renderAd return null.
 */
package com.to.adsdk.nativead.style;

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

public class NativeRenderStyle4 extends NativeRenderStyleBase {
    private static final String TAG = "ToNativeRenderStyle4";

    private View dislikeButton;
    private TextView installButton;
    /**
     * Host for the media or the main image, and also a click target.
     */
    private ViewGroup contentArea;


    public NativeRenderStyle4(int layoutId) {
        super(layoutId);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public void renderAd(Context context, final View rootView, NativeAdInfo nativeAdInfo) {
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

        // Hidden when the source text is null or empty.
        if (!TextUtils.isEmpty(nativeAdInfo.getAdFrom())) {
            source.setText(nativeAdInfo.getAdFrom() != null ? nativeAdInfo.getAdFrom() : "");
        } else {
            source.setVisibility(View.GONE);
        }
        logo.setImageBitmap(nativeAdInfo.getAdLogo());
        // A view from the ad is preferred; otherwise an ImageView loads the AdChoices URL when
        // present, else the icon URL.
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

        // A width of 0 is passed if layout has not happened yet; a null view means the static
        // image is shown.
        View video = nativeAdInfo.createMediaView(context, contentArea, contentArea.getWidth());
        if (video != null) {
            // Inflated without a parent, so the following addView supplies the size. Repeated
            // renders stack extra children.
            View videoRoot = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = videoRoot.findViewById(R.id.video_lay);
            videoLay.addView(video);
            contentArea.addView(videoRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The layout may have no lay_decorate, in which case findViewById gives null and no
            // rotation starts.
            NativeDecorateLayout decorateLayout = rootView.findViewById(R.id.lay_decorate);
            if (decorateLayout != null) {
                decorateLayout.startRotationDelayed();
            }
        } else {
            ImageView imageView = new ImageView(context);
            ImageLoader imageLoader = new ImageLoader();
            // This style alone uses the callback variant, so that the rotation waits for a bitmap
            // and does not start over an empty image.
            imageLoader.loadImageWithCallback(imageView, nativeAdInfo.getMainImageUrl(),new ImageLoader.ImageLoadCallback(){
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // Looked up when the callback fires, through the rootView that the anonymous
                    // class captured; Java requires a captured parameter to be final or
                    // effectively final.
                    NativeDecorateLayout decorateLayout = rootView.findViewById(R.id.lay_decorate);
                    if (decorateLayout != null) {
                        decorateLayout.startRotationDelayed();
                    }
                }

                // On failure the decoration is left as it is: no rotation and no fallback image.
                @Override
                public void onLoadFailed() {

                }
            });
            // With WRAP_CONTENT height, the image height follows its aspect ratio across the full
            // width.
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
        // A fixed layout is returned, independent of the constructor argument.
        return R.layout.to_layout_native_ad_4;
    }


    @Override
    public List<View> getClickViews() {
        // Install button and content area, in that order; both are null before renderAd.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(installButton);
        clickViews.add(contentArea);
        return clickViews;
    }
}
