/*
 * Shows junk categories as an expandable grouped list. Each header carries the category name, a
 * check box, the selected size and an arrow. Child rows list per-app junk entries with icon, label
 * and size. Children appear only while a category is expanded, and no group has a footer. Tapping
 * a header flips its expanded flag and rebinds everything. The check boxes write selection into
 * the category and its entries, keeping the category's flag in step with its children.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileSizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.JunkCategory;

import java.util.List;

public class RubbishGroupAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Owned by the caller and read on every bind. Group positions passed in are indexes into it.
     */
    private List<JunkCategory> groups;

    public RubbishGroupAdapter(Context context, List<JunkCategory> groups) {
        super(context);
        this.groups = groups;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_app_rubbish;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_child_app_rubbish;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        // No footer layout is needed because hasFooter returns false for every group.
        return 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    private boolean isGroupChecked(int groupPosition) {
        JunkCategory group = groups.get(groupPosition);
        return group.isExpanded();
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        JunkCategory group = groups.get(groupPosition);
        // A collapsed category shows only its header row.
        return group.isExpanded() ? group.getGroups().size() : 0;
    }

    // True when the position is the last row (header or child) of a group.
    public boolean isPositionGroupHeader(int position) {
        // Take two categories, the first expanded with 2 entries and the second collapsed. count
        // reaches 3 and then 4, so positions 2 and 3 return true and positions 0 and 1 return
        // false.
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            JunkCategory group = groups.get(i);
            count++;
            if (group.isExpanded()) {
                for (int j = 0; j < group.getGroups().size(); j++) {
                    count++;
                }
            }
            if (position == count - 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        JunkCategory category = groups.get(groupPosition);
        holder.setText(R.id.tv_rubbish_name, groups.get(groupPosition).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Only the expanded flag changes. A full refresh is used because the number of
                // rows in the group changes.
                category.setExpanded(!category.isExpanded());
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        CheckBox cb = (CheckBox) holder.get(R.id.checkbox);
        cb.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before calling its click listener, so isChecked
                // already holds the new state passed on here.
                setGroupChecked(cb.isChecked(), groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cb.setChecked(category.isSelected());
        holder.setText(R.id.tv_rubbish_size, FileSizeUtils.formatSize(category.getSelectedSize()));
        // INVISIBLE keeps the header layout in place when nothing in the category is selected.
        holder.get(R.id.tv_rubbish_size).setVisibility(category.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        // The arrow turns by 90 degrees while the category is expanded and rests at 0 when
        // collapsed.
        holder.get(R.id.iv_more).setRotation(
                category.isExpanded() ? 90 : 0);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        JunkCategory category = groups.get(groupPosition);
        AppJunkInfo file = category.getGroups().get(childPosition);
        CheckBox cb = (CheckBox) holder.get(R.id.checkbox);
        holder.setText(R.id.tv_app_name, file.getLabel());
        holder.setImageDrawable(R.id.iv_app_icon, file.getIcon());
        holder.setText(R.id.tv_rubbish_size, FileSizeUtils.formatSize(file.getSize()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row goes through the box's own click, which toggles the
                // box and runs the listener below. Both paths therefore share one selection
                // routine.
                cb.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cb.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                setChildChecked(cb.isChecked(), groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Set after the listeners. setChecked does not fire an OnClickListener, so rebinding never
        // changes selection.
        cb.setChecked(file.isSelected());
    }

    private void setGroupChecked(boolean b, int groupPosition) {
        // Out-of-range positions, such as one captured before the list shrank, are ignored.
        if (groupPosition >= groups.size()) return;
        JunkCategory group = groups.get(groupPosition);
        group.setSelected(b);
        // Checking a category sets every entry in it, index 0 included.
        for (int i = 0; i < group.getGroups().size(); i++) {
            AppJunkInfo file = group.getGroups().get(i);
            file.setSelected(b);
        }

        // notifyGroupChanged rebinds only this group's rows, refreshing the header size and every
        // child box.
        notifyGroupChanged(groupPosition);
    }

    private void setChildChecked(boolean b, int groupPosition, int childPosition) {
        if (groupPosition >= groups.size()) return;
        JunkCategory group = groups.get(groupPosition);
        if (childPosition >= group.getGroups().size()) return;
        AppJunkInfo file = group.getGroups().get(childPosition);
        file.setSelected(b);

        // The category is selected only when every entry is, and an empty category counts as all
        // checked. With three entries of which one is unchecked, checking that one selects the
        // category, and unchecking any entry clears it.
        boolean allChecked = true;
        for (AppJunkInfo item : group.getGroups()) {
            if (!item.isSelected()) {
                allChecked = false;
                break;
            }
        }
        group.setSelected(allChecked);

        notifyGroupChanged(groupPosition);
    }
}
