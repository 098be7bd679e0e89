/*
 * Supplies a fixed list of six tool entries, each an icon and title resource. Every bound item is
 * forced to a third of the screen width minus a 24dp margin.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.to.base.common.ScreenUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.entry.EntryConfig;

import java.util.ArrayList;

public class MineToolsAdapter extends CommonAdapter<EntryConfig> {
    /**
     * Computed once in the constructor and applied to every bound item. If ScreenUtils.width is
     * 1080 and dp2px(24) gives 72, integer division yields 336.
     */
    private int itemWidth;

    public MineToolsAdapter(Context context) {
        super(context, R.layout.item_mine_tools, createTools(context));
        itemWidth = (ScreenUtils.width - ScreenUtils.dp2px(24.0F)) / 3;
    }

    @Override
    public void convert(CommonViewHolder holder, EntryConfig item) {
        holder.setImageResource(R.id.iv_icon, item.iconRes);
        holder.setTextRes(R.id.tv_title, item.titleRes);

        // The item's existing layout params are reused and only their width is overwritten, so the
        // other values from the layout stay.
        final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = itemWidth;
        holder.itemView.setLayoutParams(lp);
    }

    /**
     * The order of the add calls below is the display order. Each call builds new entry objects.
     */
    private static ArrayList<EntryConfig> createTools(Context context) {
        ArrayList<EntryConfig> tools = new ArrayList<EntryConfig>();

        EntryConfig wechat = new EntryConfig();
        wechat.iconRes = R.drawable.ic_home_tool_wechat;
        wechat.titleRes = R.string.main_wx_cleaner_title;
        EntryConfig qq = new EntryConfig();
        qq.iconRes = R.drawable.ic_home_tool_qqclean;
        qq.titleRes = R.string.main_qq_cleaner_title;
        EntryConfig videosclean = new EntryConfig();
        videosclean.iconRes = R.drawable.ic_home_tool_videos;
        videosclean.titleRes = R.string.main_video_cleaner_title;
        EntryConfig appManager = new EntryConfig();
        appManager.iconRes = R.drawable.ic_home_tool_apps;
        appManager.titleRes = R.string.main_app_title;
        EntryConfig ntManager = new EntryConfig();
        ntManager.iconRes = R.drawable.ic_home_tool_notify0;
        ntManager.titleRes = R.string.mine_notification_clean_title;
        EntryConfig cctv = new EntryConfig();
        cctv.iconRes = R.drawable.ic_home_tool_cctv;
        cctv.titleRes = R.string.mine_cctv_title;
        tools.add(wechat);
        tools.add(qq);
        tools.add(videosclean);
        tools.add(appManager);
        tools.add(ntManager);
        tools.add(cctv);
        return tools;
    }
}
