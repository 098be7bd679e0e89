/*
 * Fills a yes/no native ad layout from NativeAdData. bindView looks up the views, sets the title,
 * description and source, places an icon and then either a media view or a loaded image, and
 * finally applies optional yes/no texts from AdInfoProvider. The install button, image area,
 * dislike button and no button are kept in fields, so getInstallButton, getDislikeButton and
 * getClickableViews return null until bindView has run. The no button works by forwarding its
 * click to the dislike button.
 */
package com.to.adsdk.render.yesno;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.render.base.data.NativeAdData;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

import app.withdraw.config.AdInfoProvider;
import app.withdraw.config.NativeButtonInfo;

public class YesNoNativeRender extends NativeRenderStyle {
    private static final String TAG = "ToNativeRenderStyle2ForYesNo";
    private ViewGroup imageArea;
    private View dislikeButton;
    private TextView noButton;
    private TextView installButton;

    public YesNoNativeRender(int i) {
        super(i);
    }

    @Override
    protected boolean isSkippable() {
        return false;
    }

    @Override
    public View getDislikeButton() {
        return this.dislikeButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_2_yes_no;
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }


    /**
     * Precondition: view must come from the layout named by getLayoutId. Every findViewById result
     * is used without a null check except dislikeButton, which is checked inside the click
     * handler.
     */
    @Override
    public void bindView(Context context, View view, NativeAdData nativeAdData) {
        final Context context2 = context;
        this.installButton = (TextView) view.findViewById(R.id.native_ad_install_btn);
        this.imageArea = (ViewGroup) view.findViewById(R.id.native_ad_content_image_area);
        this.dislikeButton = view.findViewById(R.id.btn_dislike);
        this.noButton = (TextView) view.findViewById(R.id.btn_no);
        TextView textView = (TextView) view.findViewById(R.id.native_ad_title);
        TextView textView2 = (TextView) view.findViewById(R.id.native_ad_desc);
        TextView textView3 = (TextView) view.findViewById(R.id.native_ad_from);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.native_ad_image);
        ImageView imageView = (ImageView) view.findViewById(R.id.native_ad_logo);
        textView.setText(nativeAdData.getTitle());
        textView2.setText(nativeAdData.getDescription());

        // A null or empty source hides the source text, since 8 is View.GONE.
        if (TextUtils.isEmpty(nativeAdData.getSource())) {
            textView3.setVisibility(8);
        } else {
            textView3.setText(nativeAdData.getSource() != null ? nativeAdData.getSource() : "");
        }
        imageView.setImageBitmap(nativeAdData.getLogoBitmap());
        // An icon view supplied by the ad wins. Otherwise a new ImageView fills the icon container
        // and loads a URL, preferring getAdChoiceIconUrl and falling back to getIconImageUrl when
        // it is empty.
        final View adIconView = nativeAdData.getAdIconView();
        if (adIconView != null) {

            Logger.debug(TAG, "adIconView != null");
            // -1 is MATCH_PARENT, so the icon fills its container in both directions.
            viewGroup.addView(adIconView, new ViewGroup.LayoutParams(-1, -1));
        } else {
            final ImageView imageView2 = new ImageView(context2);
            viewGroup.addView(imageView2, new ViewGroup.LayoutParams(-1, -1));
            if (!TextUtils.isEmpty(nativeAdData.getAdChoiceIconUrl())) {
                Logger.debug(TAG, "getAdChoiceIconUrl", nativeAdData.getAdChoiceIconUrl());
                new ImageLoader().loadImage(imageView2, nativeAdData.getAdChoiceIconUrl());
            } else {
                Logger.debug(TAG, "getIconImageUrl", nativeAdData.getIconImageUrl());
                new ImageLoader().loadImage(imageView2, nativeAdData.getIconImageUrl());
            }
        }

        // The media view is sized from imageArea's current width, which is 0 if the layout has not
        // been measured yet.
        View mediaView = nativeAdData.getAdMediaView(context2, this.imageArea, this.imageArea.getWidth());
        // A non-null media view is wrapped in the inflated video layout and added full width with
        // wrap-content height (-2). Otherwise a plain ImageView loads the main image URL and keeps
        // its aspect ratio through adjustViewBounds.
        if (mediaView != null) {
            View inflate = LayoutInflater.from(context2).inflate(R.layout.to_tt_native_ad_video, null);
            ((ViewGroup) inflate.findViewById(R.id.video_lay)).addView(mediaView);
            this.imageArea.addView(inflate, new ViewGroup.LayoutParams(-1, -2));
        } else {
            ImageView imageView3 = new ImageView(context2);
            new ImageLoader().loadImage(imageView3, nativeAdData.getImageUrl());
            imageView3.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
            imageView3.setLayoutParams(layoutParams);
            this.imageArea.addView(imageView3, layoutParams);
        }
        // The ad's own button text is the default; a non-empty yesText from the provider replaces
        // it.
        this.installButton.setText(nativeAdData.getButtonText());

        // With no button info, the no button keeps whatever visibility the layout gave it. With
        // info but an empty noText, it is hidden.
        final NativeButtonInfo buttonInfo = AdInfoProvider.getNativeButtonInfo();
        if (buttonInfo != null) {
            if (!TextUtils.isEmpty(buttonInfo.yesText)) {
                this.installButton.setText(buttonInfo.yesText);
            }
            if (!TextUtils.isEmpty(buttonInfo.noText)) {
                this.noButton.setVisibility(View.VISIBLE);
                this.noButton.setText(buttonInfo.noText);
                this.noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Declining reuses whatever handler the dislike button carries, so the no
                        // button behaves exactly like a dislike. Nothing happens when the layout
                        // has no dislike button.
                        if (dislikeButton != null) {
                            dislikeButton.performClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                this.noButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public List<View> getClickableViews() {
        // Only the install button and the image area are reported as clickable; the title, icon
        // and no button are not.
        List<View> arrayList = new ArrayList<>();
        arrayList.add(this.installButton);
        arrayList.add(this.imageArea);
        return arrayList;
    }
}
