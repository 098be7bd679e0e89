/*
 * Lists apps through AppCacheViewModel and runs their uninstalls. Each time the view model's apps
 * LiveData posts, the whole adapter is rebuilt. Each uninstallDone post only refreshes the button.
 * onResume calls loadApps, so the list is reloaded on first show and again after the user returns
 * from the system dialogs. The button's label and enabled state are recomputed from
 * getSelectedSize at each refresh.
 */
package com.aldenex.wifimaster.ve.ay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.adapter.AppDeleteAdapter;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.viewmodel.AppCacheViewModel;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

/**
 * App manager: the installed user apps, largest first. The checked ones are handed to the
 * system's uninstall dialog one by one; the list is read again when the user comes back.
 */
public class AppsDeleteActivity extends BaseActivity {

    private AppCacheViewModel viewModel;
    private RecyclerView mRecyclerView;
    private TextView mTvUninstall;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apps_delete;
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
        mRecyclerView = findViewById(R.id.rcv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTvUninstall = findViewById(R.id.tv_uninstall);
        // The lambda reads the viewModel field when the button is tapped, and the field is
        // assigned a few lines below, before any tap can arrive.
        mTvUninstall.setOnClickListener(v -> viewModel.uninstallSelected());

        viewModel = new ViewModelProvider(this).get(AppCacheViewModel.class);
        viewModel.apps.observe(this, apps -> {
            // A new adapter is built on every list post instead of updating the old one, and the
            // adapter is handed the view model along with the list.
            mRecyclerView.setAdapter(new AppDeleteAdapter(this, viewModel, R.layout.item_apps_delete, apps));
            // The selected size is read from the view model, not from the list, so the button is
            // recomputed after each new list.
            updateUninstallButton();
        });
        // Posted on every check change and after the uninstall requests.
        viewModel.uninstallDone.observe(this, o -> updateUninstallButton());
        AppSaTracker.trackPageExposure(AppSaPage.APP_MANAGER_DETAIL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on each resume, so apps posts again whenever the user returns to the page, and
        // the observer above rebuilds the adapter.
        viewModel.loadApps();
    }

    private void updateUninstallButton() {
        long size = viewModel.getSelectedSize();
        // The size is in bytes: 0 disables the button and shows the plain label, while any
        // positive size enables it and puts the formatted size into the label.
        mTvUninstall.setEnabled(size > 0);
        mTvUninstall.setText(size > 0
                ? getString(R.string.apps_delete_uninstall_size, FileSizeUtils.formatSize(size))
                : getString(R.string.apps_delete_uninstall));
    }
}
