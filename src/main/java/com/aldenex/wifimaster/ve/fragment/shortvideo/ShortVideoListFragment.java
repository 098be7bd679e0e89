/*
 * Lists short-video junk groups from the activity-scoped ShortVideoViewModel in a three-column
 * grouped grid and lets the user choose what to delete. When the groups arrive, their sizes are
 * summed, every group is expanded, all items start selected and the adapter is built. The
 * select-all checkbox and the adapter callbacks keep the delete button's size label and the
 * checkbox in step. The clean button calls ShortVideoCleanActivity.startClean when the adapter has
 * items with size, and shows a toast otherwise.
 */
package com.aldenex.wifimaster.ve.fragment.shortvideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.FileSizeUtils;
import com.lib.common.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.junk.model.JunkGroup;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.viewmodel.ShortVideoViewModel;
import com.aldenex.wifimaster.clean.adapter.ShortVideoAdapter;
import com.aldenex.wifimaster.ve.ay.ShortVideoCleanActivity;

import java.io.File;
import java.util.List;

import analytics.umeng.UmengEventBuilder;

public class ShortVideoListFragment extends BaseBlurFragment implements ShortVideoAdapter.ShortVideoListener {

    private ShortVideoAdapter adapter;

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;

    @BindView(R.id.checkbox)
    CheckBox mCBAllCheck;

    @BindView(R.id.tv_clean)
    TextView mTvClean;

    public static ShortVideoListFragment newInstance() {
        return new ShortVideoListFragment();
    }

    private void refreshCleanActivity(){
        // getActivity is cast without a check, so the host must be ShortVideoCleanActivity and the
        // fragment must be attached.
        ShortVideoCleanActivity activity = (ShortVideoCleanActivity) getActivity();
        activity.startClean();
    }

    @OnClick(R.id.tv_clean)
    public void onClean() {
        // adapter stays null until a group list with a nonzero total arrives, so taps before that
        // do nothing.
        if (adapter == null) return;
        if (adapter.hasItemsWithSize()) {
            UmengEventBuilder.of("click_video_clean_btn").upload();
            AppSaTracker.trackElementClick(AppSaPage.SHORT_VIDEO_CLEAN_DETAIL, "");
            refreshCleanActivity();
        } else {
            ToastUtil.show(getString(R.string.video_delete_no_select_tips));
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The ViewModel is scoped to the activity, so this fragment sees the same groups as its
        // host.
        ShortVideoViewModel viewModel = new ViewModelProvider(getActivity()).get(ShortVideoViewModel.class);
        viewModel.groups.observe(this, new Observer<List<JunkGroup>>() {
            @Override
            public void onChanged(List<JunkGroup> files) {
                // Example: groups of 10 MB and 0 MB sum to 10 MB, so the list is built and the
                // label shows 10 MB. If all groups total 0, nothing is set up and adapter stays
                // null. Each emission with a nonzero total builds a new adapter.
                long cleanSize = 0;
                for (JunkGroup file : files) {
                    cleanSize += file.getTotalSize();
                    file.setExpanded(true);
                }
                if (cleanSize != 0) {
                    setSelectAllChecked(true);
                    updateCleanSize(cleanSize);
                    setupAdapter(files);
                }

            }
        });

        mCBAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (adapter != null) {
                    // isChecked already reflects the toggle from this click; checking shows the
                    // adapter's total size and unchecking shows 0.
                    updateCleanSize(mCBAllCheck.isChecked() ? adapter.getTotalSize() : 0);
                    adapter.setAllChecked(mCBAllCheck.isChecked());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setupAdapter(List<JunkGroup> files) {
        adapter = new ShortVideoAdapter(getActivity(), files);
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(getActivity(), 3, adapter);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The listener is attached after setAdapter, so selection changes come back through
        // onSelectionChanged.
        adapter.setListener(this);
    }

    private void updateCleanSize(long cleanSize) {
        mTvClean.setText(getString(R.string.cleaner_delete_size, FileSizeUtils.formatSize(cleanSize)));
    }

    private void setSelectAllChecked(boolean checked) {
        mCBAllCheck.setChecked(checked);
    }

    @Override
    public void onSelectionChanged(boolean isAllSelected, long cleanSize) {
        updateCleanSize(cleanSize);
        setSelectAllChecked(isAllSelected);
    }

    @Override
    public void onPlay(String path) {
        AppLauncher.openFile(getActivity(), new File(path), "video/mp4", ".to.fileprovider");
    }
}
