/*
 * Download ad button view that inflates its own layout and runs two looping animations only while
 * it is attached to a window. Each attach builds a new scale pulse for the wave image and starts
 * the frame animation held as the ad image's background. Detaching stops the frame animation if it
 * is running and cancels the pulse, so nothing animates off screen.
 */
package com.to.adsdk.adwrap.nativead.render.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.to.tosdk.R;

/**
 * 下载广告按钮布局
 **/
public class DownloadAdBtnLay extends FrameLayout {
    private ScaleAnimation scaleAnimation;
    private AnimationDrawable adAnimation;

    public DownloadAdBtnLay(Context context) {
        this(context, null);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.to_view_download_ad_btn, this);
    }

    private void startAnimations() {
        ImageView waveIV = (ImageView) findViewById(R.id.download_wave_iv);
        // Scales from 1x to 1.66x about the image centre (pivot 0.5 of its own size), so a 30 px
        // wave grows to about 50 px while staying centred, then restarts every 1000 ms.
        scaleAnimation = new ScaleAnimation(1f, 1.66f, 1f, 1.66f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setDuration(1000);
        waveIV.startAnimation(scaleAnimation);

        ImageView imageView = (ImageView) findViewById(R.id.download_ad_iv);
        // The layout must give this image an AnimationDrawable background, otherwise the cast
        // throws as soon as the view is attached.
        adAnimation = (AnimationDrawable) imageView.getBackground();
        adAnimation.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != adAnimation && adAnimation.isRunning()) {
            adAnimation.stop();
        }
        if (null != scaleAnimation) {
            scaleAnimation.cancel();
        }

    }
}
