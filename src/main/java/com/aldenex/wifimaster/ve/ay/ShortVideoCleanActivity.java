/*
 * Hosts the short-video list fragment and a result area. The activity-scoped ShortVideoViewModel
 * links them: the fragment calls startClean, the view model deletes the checked videos and
 * publishes the freed byte count, and that value drives showResult. Leaving after a result has
 * been shown posts a main-entry event.
 */
package com.aldenex.wifimaster.ve.ay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.viewmodel.ShortVideoViewModel;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.shortvideo.ShortVideoListFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import org.greenrobot.eventbus.EventBus;

/**
 * Short-video clean: the videos the short-video apps keep in their cache folders, grouped by app.
 * The checked ones are deleted and the result page shows the bytes freed.
 */
public class ShortVideoCleanActivity extends BaseActivity {

    private ShortVideoViewModel viewModel;
    private boolean resultShown;

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, ShortVideoCleanActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video_clean;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        CommonHeaderView header = findViewById(R.id.header_view);
        header.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });
        // Scoped to this activity, so a fragment that asks this activity's provider gets this same
        // instance, with the same scan and checks.
        viewModel = new ViewModelProvider(this).get(ShortVideoViewModel.class);
        // LiveData replays its latest value to a new observer, so after the activity is recreated
        // a stored freed size shows the result page again.
        viewModel.freedSize.observe(this, this::showResult);
        // After recreation the fragment manager restores the list fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, ShortVideoListFragment.newInstance())
                    .commitAllowingStateLoss();
        }
        // Runs on every initData, including after recreation, so the scan is repeated then.
        viewModel.scanShortVideos();
        AppSaTracker.trackPageExposure(AppSaPage.SHORT_VIDEO_CLEAN_DETAIL);
    }

    /**
     * Deletes the checked videos; called by ShortVideoListFragment's clean button.
     */
    public void startClean() {
        viewModel.deleteSelected();
    }

    private void showResult(long freedSize) {
        resultShown = true;
        findViewById(R.id.fl_result).setVisibility(View.VISIBLE);
        // replace rather than add, so a second freed-size value swaps in a new result fragment
        // instead of layering one over another.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_result, CommonCleanResultFragment.newInstance(
                        Html.fromHtml(getString(R.string.clean_result_title, FileSizeUtils.formatSize(freedSize))),
                        getString(R.string.clean_result_subtitle),
                        AdScene.NATIVE_INTERNAL,
                        CommonCleanResultFragment.FROM_SHORT_VIDEO_CLEAN))
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        // Only a visit that reached the result page reports the short-video entry; backing out of
        // the list posts nothing.
        if (resultShown) {
            EventBus.getDefault().post(new MainEntryEvent("key_main_entry_short_video"));
        }
    }
}
