/*
 * Binds each PackageEntry to a list row that shows the installed app's label and icon, both read
 * through the application-wide PackageManager from the entry's ApplicationInfo. A flag fixed at
 * construction decides whether every row also shows a check mark that mirrors the entry's selected
 * field, or hides it.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.aldenex.wifimaster.clean.PackageEntry;
import com.aldenex.wifimaster.R;

import java.util.List;

public class AppSelectAdapter extends CommonAdapter<PackageEntry> {

    /**
     * Set once in the constructor and never changed, so switching between the two modes needs a
     * new adapter.
     */
    private boolean showCheckStatus;

    public AppSelectAdapter(Context context, int layoutId, List<PackageEntry> data, boolean showCheckStatus) {
        super(context, layoutId, data);
        this.showCheckStatus = showCheckStatus;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, PackageEntry packageEntry) {
        ImageView ivAppIcon = (ImageView) viewHolder.getView(R.id.iv_app_icon);
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        ApplicationInfo appInfo = packageEntry.packageInfo.applicationInfo;
        String appName = appInfo.loadLabel(pm).toString();
        Drawable appIcon = appInfo.loadIcon(pm);
        ivAppIcon.setImageDrawable(appIcon);
        viewHolder.setText(R.id.tv_app_name, appName);
        if (showCheckStatus) {
            viewHolder.getView(R.id.iv_check_status).setVisibility(View.VISIBLE);
            // The icon reflects selected at bind time, so a row only changes after the adapter is
            // told that item changed.
            viewHolder.setImageResource(R.id.iv_check_status, packageEntry.selected ?
                    R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        } else {
            // GONE rather than INVISIBLE, so the hidden check mark takes no room in the row.
            viewHolder.getView(R.id.iv_check_status).setVisibility(View.GONE);
        }
    }
}
