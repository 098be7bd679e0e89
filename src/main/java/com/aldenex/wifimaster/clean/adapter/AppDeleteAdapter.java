/*
 * Binds each PackageUsage row of an app list to an icon, a name, a subtitle and a check image, and
 * keeps the row's enabled flag in step with that check. The adapter holds the shared
 * AppCacheViewModel only so that each toggle can post an event on its uninstallDone LiveData for
 * observers elsewhere.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.FileSizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.PackageUsage;
import com.aldenex.wifimaster.viewmodel.AppCacheViewModel;

import java.util.List;

public class AppDeleteAdapter extends CommonAdapter<PackageUsage> {
    private AppCacheViewModel viewModel;

    public AppDeleteAdapter(Context context, AppCacheViewModel viewModel, int layoutId, List<PackageUsage> data) {
        super(context, layoutId, data);
        this.viewModel = viewModel;
    }

    @Override
    public void convert(CommonViewHolder holder, PackageUsage data) {
        holder.setImageDrawable(R.id.iv_icon, AppLauncher.getAppIcon(context, data.packageName));
        holder.setText(R.id.tv_title, AppLauncher.getAppName(context, data.packageName));
        holder.setText(R.id.tv_subtitle, Html.fromHtml(context.getString(R.string.apps_delete_item_subtitle, FileSizeUtils.formatSize(data.lastUsedTime))));

        ImageView checkBox = (ImageView) holder.getView(R.id.checkbox);
        checkBox.setActivated(data.enabled);

        // Tapping anywhere on the row flips the check. enabled takes the inverse of the current
        // activated state before the view is flipped, so the two end up equal. Then a fresh Object
        // is posted, so observers run again even though it carries no data.
        View.OnClickListener listener = v -> {
            data.enabled = !checkBox.isActivated();
            checkBox.setActivated(!checkBox.isActivated());
            viewModel.uninstallDone.postValue(new Object());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };

        holder.itemView.setOnClickListener(listener);
    }
}
