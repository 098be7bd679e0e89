/*
 * Binds settings rows from ResourceIds. A negative icon or summary resource means that part is
 * hidden, and every row shows the same trailing arrow icon.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.aldenex.wifimaster.clean.ResourceIds;
import com.aldenex.wifimaster.R;

import java.util.List;

public class SettingsAdapter extends CommonAdapter<ResourceIds> {
    public SettingsAdapter(Context context, List<ResourceIds> list) {
        super(context, R.layout.item_settings2, list);
    }

    @Override
    public void convert(CommonViewHolder itemHolder, ResourceIds resourceIds) {
        ImageView imageView = (ImageView) itemHolder.getView(R.id.iv_icon);
        // The visibility is set in both branches because rows are recycled; without the else
        // branch, a row that was hidden for one item would stay hidden for the next.
        if (resourceIds.iconRes < 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(resourceIds.iconRes);
            imageView.setVisibility(View.VISIBLE);
        }
        itemHolder.setTextRes(R.id.tv_title, resourceIds.titleRes);
        TextView textView = (TextView) itemHolder.getView(R.id.tv_subtitle);
        // Same rule as the icon: a negative summary id hides the subtitle, and any other value is
        // shown and made visible again.
        if (resourceIds.summaryRes < 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(resourceIds.summaryRes);
            textView.setVisibility(View.VISIBLE);
        }
        itemHolder.setImageResource(R.id.iv_switch, R.drawable.ic_wechatclean_list_readmore);
    }
}
