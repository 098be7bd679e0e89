/*
 * Shows junk files in a grouped list. Each group has a header with its name, a check box and the
 * selected size. While collapsed, a group shows up to four child rows, and once it holds more than
 * four files it also gets a footer that toggles expansion. Group and file objects in the shared
 * list carry the expanded and selected flags. The expand and check clicks change these flags and
 * then ask the adapter to rebind. Check changes are posted to showSortMenu of the activity-scoped
 * SortOptionViewModel. Each value of its showFilter sets the selected flag of every group.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.FileSizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.clean.chat.JunkFileGroup;
import com.aldenex.wifimaster.viewmodel.SortOptionViewModel;

import java.util.Iterator;
import java.util.List;

public class CleanDateAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Shared with the caller and read on every bind. removeSelectedItems removes entries from it
     * through iterators, so it must be a mutable list.
     */
    private List<JunkFileGroup> groups;
    private SortOptionViewModel viewModel;
    private Activity activity;
    /**
     * Number of rows shown while a group is collapsed, and the size above which a group gets a
     * footer. With 7 files, a collapsed group shows 4 children plus the footer. With exactly 4
     * files it shows all 4 and no footer.
     */
    public static final int MAX_VISIBLE_CHILDREN = 4;

    public CleanDateAdapter(FragmentActivity activity, List<JunkFileGroup> groups) {
        super(activity);
        this.activity = activity;
        this.groups = groups;
        // Scoped to the activity, so other components of the same activity that ask for this model
        // share this instance and its LiveData.
        viewModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
        // Observed with the activity's lifecycle. Each emitted flag, including one already held
        // when the activity becomes active, sets every group's selected flag and rebinds.
        viewModel.showFilter.observe(activity, aBoolean -> {
            selectAllGroups(aBoolean);
        });
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_deep_clean_detail_repeat;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return R.layout.item_group_repeat_footer;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    private boolean isGroupExpanded(int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        return group.isExpanded();
    }

    /**
     * Drops files flagged deleted from each group, then drops groups left empty. Both removals go
     * through iterators so the lists can shrink while being walked, and one full refresh follows.
     */
    private void removeSelectedItems() {
        Iterator<JunkFileGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            JunkFileGroup group = iterator.next();
            List<JunkFile> files = group.getFiles();
            Iterator<JunkFile> it = files.iterator();
            while (it.hasNext()) {
                JunkFile file = it.next();
                if (file.isDeleted()) {
                    it.remove();
                }
            }
            if (files.isEmpty()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        return group.getFiles().size() > MAX_VISIBLE_CHILDREN;
    }

    /**
     * Changing the flag alone changes nothing on screen. The full refresh makes getChildrenCount
     * and hasFooter be asked again.
     */
    private void collapseGroup(int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        group.setExpanded(false);
        notifyDataSetChanged();
    }

    private void expandGroup(int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        group.setExpanded(true);
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        int childCount = group.getFiles().size();
        // Collapsed groups are capped at MAX_VISIBLE_CHILDREN. Expanded groups, and groups with
        // fewer files, show all of them. For 10 files this gives 4 rows collapsed and 10 rows
        // expanded.
        return childCount >= MAX_VISIBLE_CHILDREN && !group.isExpanded() ? MAX_VISIBLE_CHILDREN : childCount;
    }

    private void notifySelectionChanged(boolean hasSelection) {
        // Posts the state just applied, not whether anything is still selected, so unchecking one
        // file posts false even if others stay checked. postValue hands the value to the main
        // thread later, and only the last of several quick posts is delivered.
        viewModel.showSortMenu.postValue(hasSelection);
    }

    @Override
    public int getGroupCount() {
        // A null list yields an empty view. The other methods read the list without this check.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getName());
        // The whole header row toggles expansion, the same as the footer. groupPosition is
        // captured at bind time, and the full refresh that follows rebinds headers with current
        // positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView iv_checked = (ImageView) holder.get(R.id.iv_group_check);
        iv_checked.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                boolean b = !group.isSelected();
                // The icon is switched at once from the group's current flag, before
                // setGroupChecked updates the model and rebinds the group.
                iv_checked.setImageResource(b ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupChecked(b, groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iv_checked.setImageResource(group.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        long selectedSize = group.getSelectedSize();
        // INVISIBLE rather than GONE keeps the header layout in place when nothing is selected.
        // The size text is only rewritten when it is positive.
        holder.get(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (selectedSize > 0) {
            holder.setText(R.id.tv_group_size, FileSizeUtils.formatSize(selectedSize));
        }

        // The header arrow is always hidden. Expansion state appears only on the footer's text and
        // arrow.
        holder.get(R.id.iv_group_arrow).setVisibility(View.GONE);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((TextView) holder.get(R.id.tv_expend)).setText(group.isExpanded() ? R.string.collapse_more : R.string.expend_more);
        // The arrow sits at 90 degrees while collapsed and at 270 once expanded, matching the
        // collapse or expand text.
        holder.get(R.id.iv_group_arrow).setRotation(
                group.isExpanded() ? 270 : 90);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        // childPosition indexes the full file list. While a group is collapsed, only indices 0 to
        // 3 are requested.
        JunkFile file = group.getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(file.getSize()));
        ImageView iv_img = (ImageView) holder.get(R.id.iv_img);
        // Glide loads the file path directly as the thumbnail, so previews come from the files
        // themselves.
        Glide.with(iv_img.getContext()).load(file.getPath()).into(iv_img);

        ImageView iv_check = (ImageView) holder.get(R.id.iv_check);
        iv_check.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                boolean b = !file.isSelected();
                // The icon flips first from the file's current flag. setChildChecked then writes
                // the flag and rebinds the group.
                iv_check.setImageResource(b ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(b, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iv_check.setImageResource(file.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Tapping the row, outside the check icon, opens the file through AppLauncher with
                // the activity, the path and the fixed provider suffix.
                AppLauncher.openFile(activity, file.getPath(), ".to.fileprovider");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only group flags change here, and each file keeps its own selected flag. The full refresh
     * redraws every header.
     */
    private void selectAllGroups(boolean b) {
        for (int i = 0; i < groups.size(); i++) {
            JunkFileGroup group = groups.get(i);
            group.setSelected(b);
        }
        notifyDataSetChanged();
    }

    private void setGroupChecked(boolean b, int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        group.setSelected(b);
        // Only children from index 1 on follow the group's check state.
        for (int i = 1; i < group.getFiles().size(); i++) {
            group.getFiles().get(i).setSelected(b);
        }

        // notifyGroupChanged rebinds only this group's rows, so the header size and the child
        // icons pick up the new flags before the new state is posted.
        notifyGroupChanged(groupPosition);
        notifySelectionChanged(b);
    }

    private void setChildChecked(boolean b, int groupPosition, int childPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        group.getFiles().get(childPosition).setSelected(b);

        boolean allChecked = true;
        // The group counts as checked when every file from index 1 on is selected, and index 0 is
        // not consulted, in line with setGroupChecked. With files [off, on, on] the group becomes
        // selected, and a group with one file always does.
        for (int i = 1; i < group.getFiles().size(); i++) {
            if (!group.getFiles().get(i).isSelected()) {
                allChecked = false;
                break;
            }
        }
        group.setSelected(allChecked);

        notifyGroupChanged(groupPosition);
        notifySelectionChanged(b);
    }
}
