package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.antirub.network.HostBean;

import java.util.List;

/**
 * The devices found on the Wi-Fi network, one row each with the name and the address.
 */
public class HostListAdapter extends CommonAdapter<HostBean> {
    public HostListAdapter(Context context, List<HostBean> datas) {
        super(context, R.layout.item_connected_device, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, HostBean hostBean) {
        holder.setText(R.id.tv_device_name, hostBean.deviceName);
        holder.setText(R.id.tv_device_ip, hostBean.ipAddress);
    }
}
