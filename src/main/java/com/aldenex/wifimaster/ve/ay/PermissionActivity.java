/*
 * Guides the user through two permissions, each shown by its own view (paper and free), and shows
 * how many are still off. initData registers for events, installs a grant callback on each view,
 * and seeds pendingCount and the two granted flags from the views' current state. Each callback
 * lowers the count, redraws the banner and finishes the screen once both flags are true. onResume
 * asks both views to refresh. On ROMs matched by RomUtils.isSpecialRom, a
 * FreeServiceConnectedEvent shows a full-screen toast, calls KeepLive and later brings this task
 * back to the front. onDestroy unregisters, releases both views and cancels that pending task
 * switch.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseApplication;
import event.bus.EventBusUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ThreadUtils;
import com.lib.common.utils.RomUtils;
import com.aldenex.wifimaster.common.event.FreeServiceConnectedEvent;
import com.aldenex.wifimaster.common.event.PermissionGrantedEvent;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.ve.widget.permission.BasePermissionView;
import com.aldenex.wifimaster.ve.widget.permission.FreePermissionToast;
import com.aldenex.wifimaster.ve.widget.permission.FreePermissionView;
import com.aldenex.wifimaster.ve.widget.permission.PaperPermissionView;

import analytics.umeng.UmengEventBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PermissionActivity extends BaseActivity {

    /**
     * Number of permissions still off: raised once per missing permission by
     * updatePermissionStatus and lowered once by each grant callback.
     */
    private int pendingCount = 0;

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.paper)
    PaperPermissionView mPaperPermissionView;
    @BindView(R.id.free)
    FreePermissionView mFreePermissionView;

    /**
     * Both flags must be true for finishIfAllGranted to close the screen; each is set either at
     * start-up or by its view's callback.
     */
    private boolean freePermissionGranted = false;
    private boolean paperPermissionGranted = false;

    /**
     * Example: with paper granted and free not, this leaves paperPermissionGranted true,
     * freePermissionGranted false and pendingCount 1. It is called once, from initData.
     */
    private void updatePermissionStatus() {
        if (!mPaperPermissionView.isGranted()) {
            pendingCount++;
        } else {
            paperPermissionGranted = true;
        }

        if (!mFreePermissionView.isGranted()) {
            pendingCount++;
        } else {
            freePermissionGranted = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    public static void startSelf(Activity activity) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected View getStatusBarView() {
        return mCommonHeaderView;
    }

    /**
     * Brings this activity's task to the front. It is posted one second after KeepLive starts and
     * removed in onDestroy, so it cannot fire after the screen is gone.
     */
    private Runnable bringToFrontRunnable = new Runnable() {
        @Override
        public void run() {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            am.moveTaskToFront(getTaskId(), 0);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        mFreePermissionView.release();
        mPaperPermissionView.release();
        ThreadUtils.removeCallbacks(bringToFrontRunnable);
    }

    /**
     * Runs on the main thread because it shows a toast and schedules UI work; on ROMs not matched
     * by isSpecialRom it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeServiceConnected(FreeServiceConnectedEvent event) {
        if (RomUtils.isSpecialRom()) {
            showFreePermissionToast();

            // Uses the top variant of the wallpaper drawable when LiveWallPaper.i1() returns true,
            // and the plain one otherwise.
            int resId = LiveWallPaper.i1() ? R.drawable.img_wallpaper_top : R.drawable.img_wallpaper;
            KeepLive.i1(BaseApplication.getInstance(), resId, null);

            // 稍后把本页面所在任务切回前台
            ThreadUtils.postDelayed(bringToFrontRunnable, 1000L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks both permissions every time the screen returns to the foreground.
        mPaperPermissionView.refresh();
        mFreePermissionView.refresh();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received only while this
        // screen exists.
        EventBusUtils.register(this);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });

        mPaperPermissionView.setPermissionCallback(new BasePermissionView.PermissionCallback() {
            @Override
            public void onGranted() {
                paperPermissionGranted = true;
                // Example: with one permission missing, pendingCount goes from 1 to 0, the banner
                // is redrawn, and the screen finishes if the other flag is already true.
                pendingCount--;
                showPendingCount(pendingCount);
                finishIfAllGranted();
                UmengEventBuilder.of("set_permission_wall_paper_succeed").upload();
                EventBus.getDefault().post(new PermissionGrantedEvent());
            }
        });

        mFreePermissionView.setPermissionCallback(new BasePermissionView.PermissionCallback() {
            @Override
            public void onGranted() {
                freePermissionGranted = true;
                pendingCount--;
                showPendingCount(pendingCount);
                finishIfAllGranted();
                UmengEventBuilder.of("click_permission_accessibility_assistance_succeed").upload();
                EventBus.getDefault().post(new PermissionGrantedEvent());
            }
        });

        // Runs after both callbacks are installed; the banner is then drawn with the starting
        // count.
        updatePermissionStatus();
        showPendingCount(pendingCount);
        AppSaTracker.trackPageExposure(AppSaPage.PERMISSION_PAGE);
    }

    /**
     * Shows the completion toast and finishes only when both flags are true; it is checked after
     * every grant.
     */
    public void finishIfAllGranted() {
        if (paperPermissionGranted && freePermissionGranted) {
            Toast.makeText(this, "已修复完成", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Example: a count of 1 gives "1项待开启", so the highlighted span covers the digit and the first
     * character after it. A count of 10 would highlight only "10".
     */
    private void showPendingCount(int count) {
        String noticeText = count + "项待开启";
        Spannable span = new SpannableString(noticeText);
        // 前两个字符：高亮放大
        span.setSpan(new ForegroundColorSpan(0xFFF8FF00), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(30.0F)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 其余部分：白色
        int secondKeyWordStart = 2;
        span.setSpan(new ForegroundColorSpan(0xFFFFFFFF), secondKeyWordStart, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(18.0F)), secondKeyWordStart, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvContent.setText(span);
    }

    /**
     * Wraps a FreePermissionToast in a long Toast. Gravity.FILL stretches the toast over the whole
     * screen, and the layout-fullscreen flag lets it draw under the status bar.
     */
    private void showFreePermissionToast() {
        final FreePermissionToast freePermissionToast = new FreePermissionToast(this);
        freePermissionToast.setBackgroundColor(Color.WHITE);
        freePermissionToast.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setView(freePermissionToast);
        toast.show();
    }
}
