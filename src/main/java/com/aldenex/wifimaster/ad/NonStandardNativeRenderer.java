/*
 * Fills the to_layout_native_ad_non_standard layout with a native ad's description, logo bitmap
 * and icon. For the icon, it adds the SDK's own icon view when one is given. Otherwise it adds a
 * new ImageView and loads a URL into it, preferring the ad-choice icon URL when it is non-empty
 * and falling back to the icon URL. The rendered root view is the only click target, and no
 * install button or dislike view is offered.
 */
package com.aldenex.wifimaster.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.nativead.info.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.aldenex.wifimaster.R;

import java.util.ArrayList;
import java.util.List;

public class NonStandardNativeRenderer extends com.to.adsdk.nativead.style.NativeRenderStyleBase {

    private View adView;

    public NonStandardNativeRenderer(int type) {
        super(type);
    }

    @Override
    public void renderAd(Context context, View rootView, NativeAdInfo nativeAdInfo) {
        // Kept so getClickViews can return it; before renderAd runs, that list holds null.
        adView = rootView;
        TextView descTv = rootView.findViewById(R.id.native_ad_desc);
        ImageView logoImageView = rootView.findViewById(R.id.native_ad_logo);
        ViewGroup iconLayout = rootView.findViewById(R.id.native_ad_image);

        descTv.setText(nativeAdInfo.getDescription());
        logoImageView.setImageBitmap(nativeAdInfo.getAdLogo());
        View adIconView = nativeAdInfo.getAdIconView();
        // Both branches use match-parent params so the icon fills the native_ad_image container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (adIconView != null) {
            Logger.debug("ToNativeRenderStyleNonStandard", "adIconView != null");
            iconLayout.addView(adIconView, layoutParams);
        } else {
            ImageView adIconImageView = new ImageView(context);
            iconLayout.addView(adIconImageView, layoutParams);
            if (!TextUtils.isEmpty(nativeAdInfo.getAdChoiceIconUrl())) {
                Logger.debug("ToNativeRenderStyleNonStandard", "getAdChoiceIconUrl", nativeAdInfo.getAdChoiceIconUrl());
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.loadImage(adIconImageView, nativeAdInfo.getAdChoiceIconUrl());
            } else {
                Logger.debug("ToNativeRenderStyleNonStandard", "getIconImageUrl", nativeAdInfo.getIconUrl());
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.loadImage(adIconImageView, nativeAdInfo.getIconUrl());
            }
        }

    }

    /**
     * The whole rendered root is registered as one click area rather than separate child views.
     */
    @Override
    public List<View> getClickViews() {
        List<View> clickView = new ArrayList<>();
        clickView.add(adView);
        return clickView;
    }

    @Override
    public TextView getInstallButton() {
        return null;
    }

    @Override
    public View getDislikeView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_non_standard;
    }
}
