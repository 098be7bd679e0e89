/*
 * Shows scanned network hosts with one item_anti_rub_scanning row per HostBean.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.antirub.network.HostBean;

import java.util.List;

public class HostScanAdapter extends CommonAdapter<HostBean> {
    public HostScanAdapter(Context context, List<HostBean> datas) {
        super(context, R.layout.item_anti_rub_scanning, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, HostBean hostBean) {
        holder.setText(R.id.tv_device_name, hostBean.deviceName);
    }
}
