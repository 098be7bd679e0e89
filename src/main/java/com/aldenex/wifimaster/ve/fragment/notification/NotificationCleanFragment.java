/*
 * Fragment that either plays a cleaning animation or leads the user to grant notification-listener
 * access, depending on what OptNotificationService reports. initView sets the permission panel and
 * title from OptNotificationService.notificationCount, and animates at once when access is granted
 * and the count is zero. The action button either animates or opens the settings and sets
 * waitingForPermission; onResume checks that flag when the user comes back, then starts the
 * service and animates if access was granted. While the fragment exists it listens on the event
 * bus for code 263 to refresh the count, and the end of the animation calls
 * NotificationManageActivity.onCleanFinished.
 */
package com.aldenex.wifimaster.ve.fragment.notification;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lib.common.base.BaseFragment;
import event.bus.CodeEvent;
import event.bus.EventBusUtils;
import com.lib.common.utils.AppLauncher;
import com.to.base.ui.widget.SafeLottieAnimationView;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.ay.FreeGuideActivity;
import com.aldenex.wifimaster.ve.ay.NotificationManageActivity;

import analytics.umeng.UmengEventBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationCleanFragment extends BaseFragment {

    @BindView(R.id.lottie_animation)
    SafeLottieAnimationView mLottieAnimationView;

    @BindView(R.id.tv_action)
    TextView mTvAction;

    @BindView(R.id.cl_permission)
    ConstraintLayout mClPermission;

    @BindView(R.id.tv_state)
    TextView mTvState;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Set when the settings were opened, so that the next onResume rechecks access; it is cleared
     * only once that check finds the service running.
     */
    private boolean waitingForPermission;

    private void openNotificationSettings() {
        // Opens the system listener settings first and then starts FreeGuideActivity; the flag is
        // set last so that onResume picks up the outcome.
        OptNotificationService.openNotificationSettings(requireActivity());
        FreeGuideActivity.startSelf(requireActivity());
        UmengEventBuilder.of("show_notice_clean_Permission").upload();
        waitingForPermission = true;
    }

    private void playCleanAnimation() {
        // Posts code 264 before animating; onReceiveCount in this class reacts only to 263, so it
        // ignores this post.
        EventBusUtils.post(new CodeEvent<Integer>(264));
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((NotificationManageActivity) requireActivity()).onCleanFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mLottieAnimationView.setVisibility(View.VISIBLE);
        mLottieAnimationView.playAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_clean;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        boolean authorized = OptNotificationService.isNotificationListenerEnabled(requireContext());
        // The activated state lets the panel's state-based drawables tell granted access apart
        // from missing access.
        mClPermission.setActivated(authorized);
        mTvAction.setText(authorized ? "" : "");
        mTvState.setText(authorized ? "" : "");
        // Example: granted with a count of 0 skips the title and animates at once; granted with a
        // count of 5 shows the count title; not granted shows the permission title whatever the
        // count is.
        if (authorized && OptNotificationService.notificationCount == 0) {
            playCleanAnimation();
        } else {
            if (authorized) {
                mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title, OptNotificationService.notificationCount)));
            } else {
                mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title_permission)));
            }
        }
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        // Access is checked again at click time rather than reusing the result from initView, so a
        // grant made since then is seen.
        if (OptNotificationService.isNotificationListenerEnabled(requireContext())) {
            playCleanAnimation();
        } else {
            openNotificationSettings();
        }
        // Tracked after either branch, so every tap is counted.
        AppSaTracker.trackElementClick(AppSaPage.NOTIFICATION_CLEAN_DETAIL, "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, and paired with the unregister in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCount(CodeEvent<Integer> event) {
        // Only code 263 carries a count to show; all other codes are ignored.
        if (event.getCode() == 263) {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title, event.getData())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs both a pending request and a running service; if the service is not yet running,
        // the flag stays set and the check repeats on the next resume.
        if (waitingForPermission && AppLauncher.isServiceRunning(requireContext(), OptNotificationService.class.getName())) {
            waitingForPermission = false;
            if (OptNotificationService.isNotificationListenerEnabled(requireContext())) {
                UmengEventBuilder.of("click_permission_visit_app_succeed").upload();
                startNotificationService(true);
            }
        }
    }

    /**
     * The only caller passes true, so in practice starting the service is always followed by the
     * animation.
     */
    private void startNotificationService(boolean animate) {
        Context context = requireContext();
        requireActivity().startService(new Intent(context, OptNotificationService.class));
        if (animate) {
            playCleanAnimation();
        }
    }
}
