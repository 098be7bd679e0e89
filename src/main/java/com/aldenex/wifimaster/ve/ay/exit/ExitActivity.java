/*
 * Runs the app's exit screen. A native ad for the NATIVE_EXIT_APP scene is shown first, and a
 * Lottie animation plays once the ad fails to load or is closed. The activity finishes when that
 * animation ends. startSelf launches it with a fade and shows a toast. Back is ignored while a
 * loaded ad is enabled. The ad wrapper receives pause, resume and destroy calls, and onDestroy
 * also removes the animation listeners.
 */
package com.aldenex.wifimaster.ve.ay.exit;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseActivity;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtil;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.SceneAdClickListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.nativead.NativeAdWrapper;
import analytics.umeng.UmengEventBuilder;

/**
 * 退出 App 页面
 * 有广告时先展示广告，广告关闭或加载失败后播放动画并退出
 */
public class ExitActivity extends BaseActivity {

    @BindView(R.id.lottie_animation)
    LottieAnimationView mAnimationView;
    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;
    /**
     * Null until an ad loads; every use checks for null first.
     */
    private NativeAdWrapper adHolder;

    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, ExitActivity.class));
        activity.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
        // The toast appears at launch, before any ad or animation.
        ToastUtil.show("正在退出...");
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The ad request starts before the two page-show events are sent.
        loadExitAd();

        UmengEventBuilder.of("quit_app_show_page").upload();
        AppSaTracker.trackPageExposure(AppSaPage.EXIT_APP);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exit;
    }


    /**
     * 获取展示原生广告
     */
    private void loadExitAd() {
        // The same subtitle goes into the request and the listener so both report the same page.
        String subtitle = AppSaPage.EXIT_APP.getPageTitle();
        // Timeout of 2 and the app style colour, like the result-page ad; the slot label is a
        // fixed string, repeated in the listener below.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setSourceId(AdScene.NATIVE_EXIT_APP.getAdSceneId())
                .setTitle(AdScene.NATIVE_EXIT_APP.getAdSceneDesc())
                .setTimeout(2)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorAppStyle))
                .setSlotId("主动打开")
                .setSubtitle(subtitle)
                .build();
        ToAdManager.getInstance().loadNativeAd(this, adRequest, new SceneAdClickListener(AdScene.NATIVE_EXIT_APP, "主动打开", subtitle) {
            @Override
            public void onAdLoaded(NativeAdWrapper nativeAdWrapper, AdInfoReport adInfoReport, boolean fromCache) {
                adHolder = nativeAdWrapper;
                adHolder.show(ExitActivity.this);
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
                // A failed load skips the ad and goes straight to the exit animation.
                playExitAnimation();
            }

            @Override
            public void onViewRendered(View adView) {
                super.onViewRendered(adView);

                // Moves the ad's dislike button down by the status bar height; skipped when the
                // rendered ad has no such view.
                View btnClose = adView.findViewById(R.id.btn_dislike);
                if (btnClose != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnClose.getLayoutParams();
                    layoutParams.topMargin = ScreenUtils.getStatusBarHeight(ExitActivity.this);
                    btnClose.setLayoutParams(layoutParams);
                }

                // Clearing first keeps a single ad view in the container.
                mFlAdContainer.removeAllViews();
                mFlAdContainer.addView(adView);

                // Sent only after the ad view is actually in the container.
                UmengEventBuilder.of("quit_app_show_ad").upload();
            }

            @Override
            public void onAdClicked(View view) {
                // 不处理
            }

            @Override
            public void onAdClosed() {
                // Closing the ad leads into the same exit animation as a load failure.
                playExitAnimation();
            }
        });
    }

    /**
     * 播放退出动画
     */
    private void playExitAnimation() {
        // Hides the ad container so the animation is what remains on screen.
        mFlAdContainer.setVisibility(View.GONE);
        mAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Finishing only at the animation's end lets the whole animation play before the
                // screen closes.
                finish();
                // Runs after finish so the closing screen fades out.
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Event marking that the exit sequence has started, after the animation begins.
        mAnimationView.playAnimation();
        UmengEventBuilder.of("quit_app_trigger").upload();
    }

    @Override
    public void onBackPressed() {
        // While the ad reports itself enabled, back is ignored and the ad has to be closed.
        if (adHolder != null && adHolder.isEnabled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the listeners stops a later onAnimationEnd from calling finish on a destroyed
        // activity.
        if (mAnimationView != null) {
            mAnimationView.removeAllAnimatorListeners();
        }
        if (adHolder != null) {
            // Releases the ad last, after the animation listeners are removed.
            adHolder.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause so the ad follows the activity lifecycle.
        if (adHolder != null) adHolder.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        // Forwards resume to the ad, matching the pause above.
        if (adHolder != null) adHolder.onResume();
    }
}
