/*
 * Drives a fixed four-row list of home tool entries, each an EntryConfig holding an icon, a title,
 * a description label, action text and two flags. createItems builds the rows once in a fixed
 * order. The public setters later rewrite one row's label or flag by a hard-coded index and
 * refresh only that row, so the order in createItems and the indexes in the setters must change
 * together. convert copies each EntryConfig onto the row's views.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.entry.EntryConfig;
import com.aldenex.wifimaster.widget.CleanerWidgetManager;

import java.util.ArrayList;

public class HomeToolsAdapter extends CommonAdapter<EntryConfig> {

    public HomeToolsAdapter(Context context, int layoutId) {
        // createItems is static because it is evaluated as an argument to super(), where instance
        // methods cannot be called.
        super(context, layoutId, createItems(context));
    }

    public void setNetworkDesc(int count) {
        items.get(2).label = Html.fromHtml(context.getString(R.string.main_network_desc, count));
        notifyItemChanged(2);
    }

    // Item order: widget, QQ clean, network, apps
    private static ArrayList<EntryConfig> createItems(Context context) {
        ArrayList<EntryConfig> list = new ArrayList<>();

        EntryConfig widget = new EntryConfig();
        widget.iconRes = R.drawable.ic_home_tool_deskclean;
        widget.titleRes = R.string.main_widget_title;
        widget.label = context.getString(R.string.main_widget_desc);
        widget.key = context.getString(R.string.main_widget_action);
        // The widget action is enabled only when no widget has been added yet and pinning is
        // supported. If pinning is unsupported, the action is disabled regardless and its text is
        // replaced with a fixed literal.
        widget.clickable = !CleanerWidgetManager.getInstance().isWidgetAdded();

        if(!CleanerWidgetManager.getInstance().isPinWidgetSupported(context)) {
            widget.clickable = false;
            widget.key = "不支持";
        }

        EntryConfig qqClean = new EntryConfig();
        qqClean.iconRes = R.drawable.ic_home_tool_qqclean;
        qqClean.titleRes = R.string.main_qq_cleaner_title;
        qqClean.label = context.getString(R.string.main_qq_cleaner_desc);
        qqClean.key = context.getString(R.string.main_qq_action);

        EntryConfig network = new EntryConfig();
        network.iconRes = R.drawable.ic_home_tool_netspeed;
        network.titleRes = R.string.main_network_title;
        // The network and app labels start formatted with 50 and 88 until setNetworkDesc or
        // setAppCount reformats them with a given count.
        network.label = Html.fromHtml(context.getString(R.string.main_network_desc, 50));
        network.key = context.getString(R.string.main_network_action);

        EntryConfig apps = new EntryConfig();
        apps.iconRes = R.drawable.ic_home_tool_apps;
        apps.titleRes = R.string.main_app_title;
        apps.label = Html.fromHtml(context.getString(R.string.main_app_desc, 88));
        apps.key = context.getString(R.string.main_app_action);
        // A false visible flag hides this last row's divider in convert, using INVISIBLE so the
        // divider's space stays reserved.
        apps.visible = false;

        list.add(widget);
        list.add(qqClean);
        list.add(network);
        list.add(apps);
        return list;
    }

    public void setWidgetDisabled(boolean disabled) {
        items.get(0).clickable = !disabled;
        notifyItemChanged(0);
    }

    public void setQqCleanSize(long size) {
        // A size of 0 falls back to the plain description; any other size, for example 1536, is
        // formatted by FileSizeUtils into the HTML string.
        if (size == 0) {
            items.get(1).label = context.getString(R.string.main_qq_cleaner_desc);
        } else {
            items.get(1).label = Html.fromHtml(context.getString(R.string.main_qq_cleaner_desc_file, FileSizeUtils.formatSize(size)));
        }

        notifyItemChanged(1);
    }

    public void setAppCount(int count) {
        items.get(3).label = Html.fromHtml(context.getString(R.string.main_app_desc, count));

        notifyItemChanged(3);
    }

    @Override
    public void convert(CommonViewHolder holder, EntryConfig data) {
        holder.setImageResource(R.id.iv_icon, data.iconRes);
        holder.setTextRes(R.id.tv_title, data.titleRes);
        holder.setText(R.id.tv_desc, data.label);
        holder.setText(R.id.tv_action, data.key);
        holder.getView(R.id.v_divider).setVisibility(data.visible ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.tv_action).setEnabled(data.clickable);
    }
}
