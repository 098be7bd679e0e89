/*
 * Binds each ResourceIds entry by setting its icon and title from resource ids, in whatever layout
 * the caller passes, which must contain iv_icon and tv_name.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.ResourceIds;

import java.util.List;

public class IconNameAdapter extends CommonAdapter<ResourceIds> {

    public IconNameAdapter(Context context, int layoutId, List<ResourceIds> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, ResourceIds item) {
        holder.setImageResource(R.id.iv_icon, item.iconRes);
        holder.setTextRes(R.id.tv_name, item.titleRes);
    }
}
