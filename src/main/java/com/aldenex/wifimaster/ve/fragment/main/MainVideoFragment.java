/*
 * Hosts a Baidu CpuAdView content page inside the root frame, created when the base class calls
 * lazyLoad. Pause, resume, destroy and the back key are forwarded to that view whenever it exists.
 * Time spent on the tab is measured from onResume to onPause and uploaded in whole seconds, and
 * each resume also records a page exposure.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.lib.common.base.BaseBlurFragment;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.newsfeed.NewsFeedReporter;

import analytics.umeng.UmengEventBuilder;

public class MainVideoFragment extends BaseBlurFragment {
    /**
     * Slot id passed to the CpuAdView constructor in loadAd.
     */
    private static final int adSlotId = 1085;

    private CpuAdView adView;

    /**
     * Set in onResume and read in onPause to compute the stay duration.
     */
    private long startTime;

    @BindView(R.id.root)
    FrameLayout mFlRoot;

    private void loadAd() {
        CPUWebAdRequestParam requestParam = new CPUWebAdRequestParam.Builder()
                .setLpFontSize(CpuLpFontSize.REGULAR)
                .setLpDarkMode(false)
                .setCustomUserId(NewsFeedReporter.getFeedsUuid())
                .build();
        adView = new CpuAdView(getActivity(), "YOUR_BAIDU_APP_ID", adSlotId, requestParam);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFlRoot.addView(adView, params);
        // onResume skips the ad view while it is still null, so a view created here is resumed
        // immediately.
        adView.onResume();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
        // Integer division truncates: a start at 10,000 ms and a pause at 25,500 ms upload 15
        // seconds.
        UmengEventBuilder.of("main_video_stay_duration").setDuration((int) ((System.currentTimeMillis() - startTime) / 1000)).upload();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
        startTime = System.currentTimeMillis();
        AppSaTracker.trackPageExposure(AppSaPage.VIDEO_TAB);
    }

    /**
     * Returns true only when the ad view consumed the back key; with no ad view it returns false
     * so the caller handles the key.
     */
    public boolean onKeyBack(int code, KeyEvent event) {
        return adView != null && adView.onKeyBackDown(code, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_video;
    }
}
