/*
 * Intro fragment whose only behaviour is to wait for its Lottie animation to end and then call
 * onIntroFinished on the host activity. It never calls playAnimation itself, so the animation has
 * to start without this class.
 */
package com.aldenex.wifimaster.ve.fragment.notification;

import android.animation.Animator;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseFragment;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.ay.NotificationManageActivity;

public class NotificationFragment extends BaseFragment {

    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((NotificationManageActivity) requireActivity()).onIntroFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
