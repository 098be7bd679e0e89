/*
 * Placeholder view with three states, set by toggling children of the view_empty layout:
 * showLoading shows only the Lottie animation, showEmpty shows only the empty image and text, and
 * hideAll hides the whole view. Tapping the empty image or text starts a reload when an
 * OnReloadListener is set, switching to the loading state first.
 */
package com.aldenex.wifimaster.ve.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;

/**
 * 列表为空或者加载时的view
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {
    private OnReloadListener reloadListener;
    private ImageView emptyImage;
    private TextView emptyText;
    private LottieAnimationView lottieView;

    public LoadingView(@NonNull Context context) {
        this(context,null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
            FrameLayout.inflate(getContext(), R.layout.view_empty, this);
            emptyImage= findViewById(R.id.iv_empty);
            emptyText=findViewById(R.id.tv_empty);
            lottieView=findViewById(R.id.lottie_animation);
            // Only the empty-state children get this click listener; the loading animation gets
            // none here.
            emptyImage.setOnClickListener(this);
            emptyText.setOnClickListener(this);
    }

    public void showEmpty() {
        setVisibility(VISIBLE);
        lottieView.setVisibility(GONE);
        emptyImage.setVisibility(VISIBLE);
        emptyText.setVisibility(VISIBLE);
    }

    public void hideAll() {
        setVisibility(GONE);
        lottieView.setVisibility(GONE);
        emptyImage.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        lottieView.setVisibility(VISIBLE);
        emptyImage.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Without a listener a tap changes nothing on screen; with one, the loading state is shown
        // before onReload so the caller can replace it with its result.
        if(null != reloadListener) {
             showLoading();
             reloadListener.onReload();
        }
        // Reported to Sensors Data on every tap, listener or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    public interface OnReloadListener {
        void onReload();
    }
}
