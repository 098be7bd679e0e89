/*
 * Home-screen list of feature entries. Each row shows an icon, a title and a description that
 * reflects the last clean-result size stored in the "cleaner_cache" preferences under the entry's
 * route. onCleanResultUpdated writes that size, flags the matching entry and refreshes its row.
 * bindDesc then reads the size back to choose the text and colour.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.utils.FileSizeUtils;
import com.to.base.common.SpHelper;
import com.aldenex.wifimaster.clean.entry.EntryConfig;
import com.aldenex.wifimaster.cleaner.event.ShortVideoEvent;
import com.aldenex.wifimaster.R;

import java.util.ArrayList;

/**
 * <p>Description  : 首页入口适配器.<br>
 */
public class MainEntryAdapter extends CommonAdapter<EntryConfig> {

    public MainEntryAdapter(Context context, int layoutId) {
        // The entries are built here, before the base adapter exists, and are passed in as its
        // item list.
        super(context, layoutId, createDefaultEntries());
    }

    /**
     * Four entries are added, in this order: speedup, WeChat, short video and cooling. The route
     * strings serve both as entry keys and as preference keys.
     */
    private static ArrayList<EntryConfig> createDefaultEntries() {
        ArrayList<EntryConfig> entries = new ArrayList<>();
        EntryConfig config;
        config = new EntryConfig();
        config.iconRes = R.drawable.ic_home_speedup;
        config.titleRes = R.string.main_booster_title;
        config.descRes = R.string.main_booster_desc;
        config.route = "key_main_entry_speedup";
        entries.add(config);

        config = new EntryConfig();
        config.iconRes = R.drawable.ic_home_wechat;
        config.titleRes = R.string.main_wx_cleaner_title;
        config.descRes = R.string.main_wx_cleaner_desc;
        config.route = "key_main_entry_we_chat";
        entries.add(config);

        // Built but not shown in the list.
        config = new EntryConfig();
        config.iconRes = R.drawable.ic_home_qq;
        config.titleRes = R.string.main_qq_cleaner_title;
        config.descRes = R.string.main_qq_cleaner_desc;
        config.route = "key_main_entry_qq";

        config = new EntryConfig();
        config.iconRes = R.drawable.ic_home_video;
        config.titleRes = R.string.main_video_cleaner_title;
        config.descRes = R.string.main_video_cleaner_desc;
        config.route = "key_main_entry_short_video";
        entries.add(config);

        // Built but not shown in the list.
        config = new EntryConfig();
        config.iconRes = R.drawable.ic_home_deepclean;
        config.titleRes = R.string.deep_clean_title;
        config.descRes = R.string.main_deep_clean_desc;
        config.route = "key_main_entry_deep_clean";

        config = new EntryConfig();
        config.iconRes = R.drawable.ic_home_cooldown;
        config.titleRes = R.string.main_cooling_title;
        config.descRes = R.string.main_cooling_desc;
        config.route = "key_main_entry_cooling";
        entries.add(config);
        return entries;
    }

    /**
     * Stores the event's size under its key before any row is redrawn, because bindDesc reads the
     * size from the preferences rather than from the event.
     */
    public void onCleanResultUpdated(ShortVideoEvent event) {
        String key = event.key;
        long size = event.size;
        boolean showBadge = event.showBadge;
        SpHelper store = SpHelper.getInstance("cleaner_cache");
        store.putLong(key, size);

        // If no route equals the key, position stays 0 and the first row is refreshed. Every
        // matching entry is still flagged, but only the last match's index is refreshed.
        int position = 0;
        for (EntryConfig e : items) {
            if (e.route.equals(key)) {
                position = items.indexOf(e);
                // pinned and newBadge are only ever set to true here and never cleared. Once an
                // entry has shown a badge, it keeps the badge text whenever its stored size is 0.
                e.pinned = true;
                if (showBadge) {
                    e.newBadge = true;
                }
            }
        }
        notifyItemChanged(position);
    }

    @Override
    public void convert(CommonViewHolder holder, EntryConfig item) {
        holder.setImageResource(R.id.iv_tab_icon, item.iconRes);
        holder.setTextRes(R.id.tv_tab_title, item.titleRes);
        bindDesc(item, (TextView) holder.getView(R.id.tv_tab_desc));
    }

    /**
     * Priority is stored size first, then the badge, then the default description. Only a positive
     * size or the speedup route's default text uses the highlight colour. For example, a
     * short-video event with size 0 and showBadge true stores 0 and sets newBadge, so the row
     * shows the "has cleaned" text in grey.
     */
    private void bindDesc(EntryConfig item, TextView descView) {
        String desc;
        int colorRes = R.color.main_entry_desc_grey;

        long size = SpHelper.getInstance("cleaner_cache").getLong(item.route, 0L);
        if (size > 0) {
            desc = context.getString(R.string.main_cleaner_can_clean, FileSizeUtils.formatSize(size));
            colorRes = R.color.main_entry_desc_highlight;
        } else if (item.newBadge) {
            // The speedup entry has its own badge text. Every other entry shares the generic
            // cleaned message.
            if ("key_main_entry_speedup".equals(item.route)) {
                desc = context.getString(R.string.main_booster_has_acc);
            } else {
                desc = context.getString(R.string.main_cleaner_has_cleaned);
            }
        } else {
            desc = context.getString(item.descRes);
            if ("key_main_entry_speedup".equals(item.route)) {
                colorRes = R.color.main_entry_desc_highlight;
            }
        }
        descView.setText(desc);
        descView.setTextColor(context.getResources().getColor(colorRes));
    }
}
