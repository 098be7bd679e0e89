/*
 * Lists the app's permission topics (storage, location and IMEI) as rows; tapping any row opens
 * the system's app-details page for this package. initData makes the status bar transparent with
 * dark icons and wires the back icon to finish. It then builds the three ResourceIds rows and
 * attaches a SettingsAdapter, with its click handler, to a vertical RecyclerView.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.to.base.ui.widget.adapter.OnItemChildClickListener;
import com.to.base.common.StatusBarUtils;
import com.aldenex.wifimaster.clean.ResourceIds;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.adapter.SettingsAdapter;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

public class PrivacyMangerActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonHeaderView mToolBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pricacy_manager;
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }

    public static void startSelf(Activity activity) {
        Intent intent = new Intent(activity, PrivacyMangerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        StatusBarUtils.fitStatusBar(this, mToolBar);
        mToolBar.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        SettingsAdapter adapter = new SettingsAdapter(this, buildPermissionItems());
        // Every row leads to the same system page, so position and item are ignored.
        adapter.setOnItemClickListener((OnItemChildClickListener<ResourceIds>) (view, position, resourceIds) -> {
            openAppSettings();
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Each entry holds an icon, a title and a description resource, and list order is display
     * order.
     */
    private List<ResourceIds> buildPermissionItems() {
        List<ResourceIds> items = new ArrayList<>();
        items.add(new ResourceIds(R.drawable.ic_setting_ram2, R.string.setting_storage_permission, R.string.setting_storage_permission_desc));
        items.add(new ResourceIds(R.drawable.ic_setting_location2, R.string.setting_location_permission, R.string.setting_location_permission_desc));
        items.add(new ResourceIds(R.drawable.ic_setting_phone2, R.string.setting_imei_permission, R.string.setting_imei_permission_desc));
        return items;
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS uses the "package:" URI to decide which app's
        // details page to open.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }
}
