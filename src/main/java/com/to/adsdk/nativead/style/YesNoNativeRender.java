/*
 * Renders a native ad as a yes/no prompt: the install button serves as "yes", and a second button
 * can act as "no" by forwarding its click to the dislike view. renderAd fills text, icon and media
 * in the same way as DefaultNativeRender, then applies the ContentRule from SdkConfig2, which can
 * replace the yes label and decides whether the no button is shown. The getters and getClickViews
 * return the views stored by the last renderAd call, so they are null beforehand.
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

import app.config3.ContentRule;
import app.config3.SdkConfig2;

public class YesNoNativeRender extends NativeRenderStyleBase {
    private static final String TAG = "ToNativeRenderStyle2ForYesNo";

    /**
     * 点击关闭按钮
     */
    private View dislikeButton;
    /**
     * 【确认】按钮
     */
    private TextView installButton;
    /**
     * 【取消】按钮
     */
    private TextView noButton;
    /**
     * 广告主图区域
     */
    private ViewGroup contentArea;

    public YesNoNativeRender(int layoutId) {
        super(layoutId);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public View getDislikeView() {
        return dislikeButton;
    }

    @Override
    public int getLayoutId() {
        // The layout must provide btn_no in addition to the usual ids, because renderAd uses it
        // without a null check whenever a ContentRule is present.
        return R.layout.to_layout_native_ad_2_yes_no;
    }

    @Override
    protected boolean shouldHideWhenDisabled() {
        return false;
    }

    @Override
    public void renderAd(Context context, final View rootView, NativeAdInfo nativeAdInfo) {
        installButton = rootView.findViewById(R.id.native_ad_install_btn);
        contentArea = rootView.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = rootView.findViewById(R.id.btn_dislike);
        // Kept in a field only so the config step below can reach it; it is not a click view.
        noButton = rootView.findViewById(R.id.btn_no);
        TextView title = rootView.findViewById(R.id.native_ad_title);
        TextView text = rootView.findViewById(R.id.native_ad_desc);
        TextView source = rootView.findViewById(R.id.native_ad_from);
        ViewGroup image = rootView.findViewById(R.id.native_ad_image);
        ImageView logo = rootView.findViewById(R.id.native_ad_logo);

        title.setText(nativeAdInfo.getTitle());
        text.setText(nativeAdInfo.getDescription());

        // An empty or null source hides the label.
        if (!TextUtils.isEmpty(nativeAdInfo.getAdFrom())) {
            source.setText(nativeAdInfo.getAdFrom() != null ? nativeAdInfo.getAdFrom() : "");
        } else {
            source.setVisibility(View.GONE);
        }
        logo.setImageBitmap(nativeAdInfo.getAdLogo());
        // Icon precedence: the ad's view, then the AdChoices URL, then the icon URL.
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

        // The width is 0 before the first layout pass; null selects the static main image.
        View video = nativeAdInfo.createMediaView(context, contentArea, contentArea.getWidth());
        if (video != null) {
            // Inflated without a parent, so the explicit params on addView decide the size; repeat
            // renders stack children.
            View videoRoot = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = videoRoot.findViewById(R.id.video_lay);
            videoLay.addView(video);
            contentArea.addView(videoRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView imageView = new ImageView(context);
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.loadImage(imageView, nativeAdInfo.getMainImageUrl());
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            contentArea.addView(imageView, layoutParams);
        }

        // Set before the config step so that a non-empty rule tag can overwrite it.
        installButton.setText(nativeAdInfo.getCallToAction());

        // If the rule is null, the yes label stays the call-to-action and the no button keeps
        // whatever visibility the layout gave it.
        ContentRule contentRule = SdkConfig2.getNativeAdConfig();
        if (contentRule != null) {
            // An empty tag keeps the ad's own call-to-action text.
            if (!TextUtils.isEmpty(contentRule.tag)) {
                installButton.setText(contentRule.tag);
            }
            // A non-empty description both shows the no button and supplies its label; an empty
            // one hides it.
            if (!TextUtils.isEmpty(contentRule.description)) {
                noButton.setVisibility(View.VISIBLE);
                noButton.setText(contentRule.description);
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // btn_dislike may be missing from the layout, so the forwarded click is
                        // skipped when the lookup gave null.
                        if (dislikeButton!=null) {
                            dislikeButton.performClick();
                        }
                    }
                });
            } else {
                noButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public List<View> getClickViews() {
        // The no button is not in this list; its clicks reach the dislike view instead.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(installButton);
        clickViews.add(contentArea);
        return clickViews;
    }

}
