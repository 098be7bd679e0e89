/*
 * Switches between a list pane and a detail pane inside one page. DeepCleanListFragment in
 * fl_content shows the categories, and tapping one posts clickedCategory, which swaps in the
 * detail pane with an adapter chosen by category type. The category field records the shown type
 * and routes select-all, the delete count and deleteByType to the matching view model calls. When
 * totalSize posts after a delete, a result fragment fills fl_result, back stops returning to the
 * list, and finish posts a MainEntryEvent.
 */
package com.aldenex.wifimaster.ve.ay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.apkclean.adapter.ApkGroupAdapter;
import com.aldenex.wifimaster.clean.adapter.CleanDateAdapter;
import com.aldenex.wifimaster.clean.adapter.DeepCleanPagerAdapter;
import com.aldenex.wifimaster.clean.adapter.GroupedMediaAdapter;
import com.aldenex.wifimaster.clean.adapter.ResidueAdapter;
import com.aldenex.wifimaster.clean.chat.JunkFileManager;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.viewmodel.FileCleanViewModel;
import com.aldenex.wifimaster.viewmodel.SortOptionViewModel;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.deepclean.DeepCleanListFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import org.greenrobot.eventbus.EventBus;

/**
 * Deep clean: the categories FileCleanViewModel loads (large files, installation packages,
 * residue, duplicates, music, videos, documents, pictures). Tapping one shows its files; the
 * checked ones are deleted and the result page shows the bytes freed.
 */
public class DeepCleanActivity extends BaseActivity {

    private FileCleanViewModel viewModel;
    /**
     * Shared with the detail adapters: select-all posts to its showFilter, any showSortMenu post
     * triggers a recount, and its sort names label the tabs.
     */
    private SortOptionViewModel sortViewModel;

    private View mListLayout;
    private View mDetailLayout;
    private TabLayout mTabSort;
    private ViewPager2 mVpDetail;
    private RecyclerView mRcvDetail;
    private CheckBox mCbSelectAll;
    private TextView mTvDelete;
    private TabLayoutMediator mTabMediator;

    /** The category shown in the detail, 0 while the list shows. */
    private int category;
    /**
     * Set on the first totalSize post and never cleared; once it is true, back no longer returns
     * to the list.
     */
    private boolean resultShown;

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, DeepCleanActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deep_clean;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        CommonHeaderView header = findViewById(R.id.header_view);
        header.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                onBackPressed();
            }
        });
        mListLayout = findViewById(R.id.fl_content);
        mDetailLayout = findViewById(R.id.lay_detail);
        mTabSort = findViewById(R.id.tab_sort);
        mVpDetail = findViewById(R.id.vp_detail);
        mRcvDetail = findViewById(R.id.rcv_detail);
        mCbSelectAll = findViewById(R.id.cb_select_all);
        mTvDelete = findViewById(R.id.tv_delete);

        viewModel = new ViewModelProvider(this).get(FileCleanViewModel.class);
        sortViewModel = new ViewModelProvider(this).get(SortOptionViewModel.class);
        viewModel.clickedCategory.observe(this, this::showDetail);
        viewModel.totalSize.observe(this, this::showResult);
        // The posted value is ignored, and any post simply recounts the selection.
        sortViewModel.showSortMenu.observe(this, selected -> updateDeleteButton());
        mCbSelectAll.setOnClickListener(v -> selectAll(mCbSelectAll.isChecked()));
        // The delete uses the category field as it is at tap time, so it targets whatever detail
        // is showing.
        mTvDelete.setOnClickListener(v -> viewModel.deleteByType(category));

        // On recreation the fragment manager restores the list fragment, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new DeepCleanListFragment())
                    .commitAllowingStateLoss();
        }
        // This runs on every creation, including after recreation.
        viewModel.loadAll();
        AppSaTracker.trackPageExposure(AppSaPage.DEEP_CLEAN);
    }

    private void showDetail(int type) {
        category = type;
        mListLayout.setVisibility(View.GONE);
        mDetailLayout.setVisibility(View.VISIBLE);
        // Only TYPE_RECENT uses the tabbed pager; every other type shows a single RecyclerView.
        boolean paged = type == FileCleanViewModel.TYPE_RECENT;
        mTabSort.setVisibility(paged ? View.VISIBLE : View.GONE);
        mVpDetail.setVisibility(paged ? View.VISIBLE : View.GONE);
        mRcvDetail.setVisibility(paged ? View.GONE : View.VISIBLE);
        // A linear manager is set for every type first, and the media types replace it with a
        // three-column grouped grid below.
        mRcvDetail.setLayoutManager(new LinearLayoutManager(this));
        switch (type) {
            case FileCleanViewModel.TYPE_RECENT:
                mVpDetail.setAdapter(new DeepCleanPagerAdapter(this));
                // The old mediator is detached before a new one is attached, so reopening the
                // recent category does not leave two mediators on the same tabs.
                if (mTabMediator != null) {
                    mTabMediator.detach();
                }
                mTabMediator = new TabLayoutMediator(mTabSort, mVpDetail,
                        (tab, position) -> tab.setText(sortViewModel.getSortName(position)));
                mTabMediator.attach();
                break;
            case FileCleanViewModel.TYPE_FOLDER:
                mRcvDetail.setAdapter(new ApkGroupAdapter(this, viewModel.folderGroups.getValue()));
                break;
            case FileCleanViewModel.TYPE_APK:
                mRcvDetail.setAdapter(new ResidueAdapter(this, viewModel.apkList.getValue()));
                break;
            case FileCleanViewModel.TYPE_SIMILAR_GROUP:
                mRcvDetail.setAdapter(new CleanDateAdapter(this, viewModel.similarGroups.getValue()));
                break;
            case FileCleanViewModel.TYPE_AUDIO:
            case FileCleanViewModel.TYPE_VIDEO:
            case FileCleanViewModel.TYPE_DOCUMENT:
            case FileCleanViewModel.TYPE_IMAGE:
                GroupedMediaAdapter adapter = new GroupedMediaAdapter(this, type,
                        viewModel.groupByDate(viewModel.getFilesByType(type)));
                mRcvDetail.setLayoutManager(new GroupedGridLayoutManager(this, 3, adapter));
                mRcvDetail.setAdapter(adapter);
                break;
            default:
                break;
        }
        // The checkbox is cleared first, and updateDeleteButton's callback then sets it from the
        // actual selection.
        mCbSelectAll.setChecked(false);
        updateDeleteButton();
    }

    private void selectAll(boolean selected) {
        switch (category) {
            case FileCleanViewModel.TYPE_APK:
                viewModel.setApkSelection(selected);
                break;
            case FileCleanViewModel.TYPE_SIMILAR_GROUP:
                viewModel.selectGroupItems(selected);
                break;
            case FileCleanViewModel.TYPE_FOLDER:
                // The folder type updates both the view model and the adapter; the cast holds
                // because showDetail set an ApkGroupAdapter for this type.
                viewModel.setSelectedByType(category, selected);
                ((ApkGroupAdapter) mRcvDetail.getAdapter()).selectAll(selected);
                break;
            default:
                viewModel.setSelectedByType(category, selected);
                break;
        }
        // The other adapters redraw on showFilter.
        sortViewModel.showFilter.setValue(selected);
        // The count is redone after the selection change, so the button label follows the new
        // total.
        updateDeleteButton();
    }

    private void updateDeleteButton() {
        // The callback receives a count, a size in bytes and whether everything is selected; for
        // example 3 files totalling 12 MB enable the button and show the delete label with the
        // formatted 12 MB.
        JunkFileManager.GroupStatsCallback callback = (count, size, allSelected) -> {
            mTvDelete.setEnabled(count > 0);
            mTvDelete.setText(count > 0
                    ? getString(R.string.cleaner_delete_size, FileSizeUtils.formatSize(size))
                    : getString(R.string.cleaner_delete));
            mCbSelectAll.setChecked(allSelected);
        };
        // The button is reset to disabled with the plain label before counting, so if the callback
        // runs later, the button stays in that state until then.
        mTvDelete.setEnabled(false);
        mTvDelete.setText(R.string.cleaner_delete);
        // TYPE_APK and TYPE_SIMILAR_GROUP have their own counters, and every other type, including
        // 0, goes through countSelected.
        switch (category) {
            case FileCleanViewModel.TYPE_APK:
                viewModel.countSelectedApks(callback);
                break;
            case FileCleanViewModel.TYPE_SIMILAR_GROUP:
                viewModel.countSelectedDuplicates(callback);
                break;
            default:
                viewModel.countSelected(category, callback);
                break;
        }
    }

    /**
     * replace rather than add, so a second totalSize post swaps out the earlier result fragment
     * instead of stacking a new one.
     */
    private void showResult(long freedSize) {
        resultShown = true;
        findViewById(R.id.fl_result).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_result, CommonCleanResultFragment.newInstance(
                        Html.fromHtml(getString(R.string.clean_result_title, FileSizeUtils.formatSize(freedSize))),
                        getString(R.string.clean_result_subtitle),
                        AdScene.NATIVE_INTERNAL,
                        CommonCleanResultFragment.FROM_DEEP_CLEAN))
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back from a detail returns to the list only while no result is shown; with category 0 or
        // a result on screen, the default handling closes the page.
        if (!resultShown && category != 0) {
            category = 0;
            mDetailLayout.setVisibility(View.GONE);
            mListLayout.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The event is posted only when a delete reached the result page.
        if (resultShown) {
            EventBus.getDefault().post(new MainEntryEvent("key_main_entry_deep_clean"));
        }
    }
}
