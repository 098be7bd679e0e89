/*
 * Plays the font-settings guide for the current device as a looping Lottie animation and shows its
 * tip text, both taken from the FontSetConfig that FontSetProvider returns. Callers open it with
 * startSelf right after the system page, and it stays up until the user taps the root view.
 */
package com.aldenex.wifimaster.ve.ay;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseActivity;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.fontset.FontSetConfig;
import com.aldenex.wifimaster.fontset.FontSetProvider;

/**
 * Shown over the system font settings: this ROM's guide animation and its steps. A tap anywhere
 * closes it.
 */
public class FontSetGuideActivity extends BaseActivity {

    public static void startSelf(Activity activity) {
        Intent intent = new Intent(activity, FontSetGuideActivity.class);
        // Its own task (see the manifest entry), so it shows over the settings page just opened.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font_set_guide;
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        FontSetConfig fontSet = FontSetProvider.getFontSet();
        LottieAnimationView lottieView = findViewById(R.id.lottie_font_set);
        // The images folder is set before the animation data, so the animation's image layers are
        // looked up in that folder when it loads.
        lottieView.setImageAssetsFolder(fontSet.getImagesPath());
        lottieView.setAnimation(fontSet.getDataPath());
        // INFINITE keeps the animation looping while the guide is open; nothing here stops it
        // before finish.
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        lottieView.playAnimation();
        TextView tvTip = findViewById(R.id.tv_tip);
        tvTip.setText(fontSet.getTipText());
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
