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
import com.lib.common.base.BaseFragment;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.FileSizeUtils;
import com.lib.common.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.data.entity.CleanFile;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageStatistics;
import com.aldenex.wifimaster.lllL1ii.LL1IL.CleanViewModel;
import com.aldenex.wifimaster.apkclean.adapter.ShortVideoAdapter;
import com.aldenex.wifimaster.ve.ay.ShortVideoCleanActivity;

import java.io.File;
import java.util.List;

import analytics.event.track.EventTracker;

public class ShortVideoListFragment extends BaseFragment implements ShortVideoAdapter.SelectionListener {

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
        ShortVideoCleanActivity activity = (ShortVideoCleanActivity) getActivity();
        activity.startClean();
    }

    @OnClick(R.id.tv_clean)
    public void onClean() {
        if (adapter == null) return;
        if (adapter.isAnySelected()) {
            EventTracker.create("click_video_clean_btn").send();
            PageStatistics.trackClick(AppSaPage.SHORT_VIDEO_CLEAN_DETAIL, "");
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
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        CleanViewModel viewModel = new ViewModelProvider(getActivity()).get(CleanViewModel.class);
        viewModel.shortVideos.observe(this, new Observer<List<CleanFile>>() {
            @Override
            public void onChanged(List<CleanFile> files) {
                long cleanSize = 0;
                for (CleanFile file : files) {
                    cleanSize += file.getSize();
                    file.setSelected(true);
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
                    updateCleanSize(mCBAllCheck.isChecked() ? adapter.getSelectedSize() : 0);
                    adapter.selectAll(mCBAllCheck.isChecked());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setupAdapter(List<CleanFile> files) {
        adapter = new ShortVideoAdapter(getActivity(), files);
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(getActivity(), 3, adapter);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setSelectionListener(this);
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
    public void openVideo(String path) {
        AppLauncher.openFile(getActivity(), new File(path), "video/mp4", ".to.fileprovider");
    }
}
