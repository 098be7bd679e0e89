/*
 * Lists media junk files under collapsible date groups with selection at group and file level. The
 * group list passed in is kept and changed in place. Two activity-scoped view models connect it to
 * the rest of the screen: a showFilter change selects or clears every group, and any totalSize
 * change drops the files marked deleted. Taps on check icons change the selected flags on groups
 * and files, then post whether anything is selected to showSortMenu. Header taps expand or
 * collapse a group, and child taps open the file.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileSizeUtils;
import com.lib.common.utils.AppLauncher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.clean.chat.JunkFileGroup;
import com.aldenex.wifimaster.viewmodel.FileCleanViewModel;
import com.aldenex.wifimaster.viewmodel.SortOptionViewModel;
import com.aldenex.wifimaster.ve.ay.PhotoViewActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Both view models are observed with the activity as lifecycle owner, so the observers stay
 * registered while the activity lives.
 */
public class GroupedMediaAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The caller's own list: removeSelectedItems removes entries from it and from each group's
     * file list.
     */
    private List<JunkFileGroup> groups;
    private int mediaType;
    private Activity activity;
    private FileCleanViewModel cleanViewModel;
    private SortOptionViewModel selectState;

    public GroupedMediaAdapter(FragmentActivity activity, int mediaType, List<JunkFileGroup> groups) {
        super(activity);
        this.activity = activity;
        this.mediaType = mediaType;
        this.groups = groups;

        cleanViewModel = ViewModelProviders.of(activity).get(FileCleanViewModel.class);
        selectState = ViewModelProviders.of(activity).get(SortOptionViewModel.class);
        // A showFilter value of true selects all groups and false clears them.
        selectState.showFilter.observe(activity, aBoolean -> selectAll(aBoolean));
        // The size value is ignored; its change is only the signal to prune deleted files.
        cleanViewModel.totalSize.observe(activity, size -> removeSelectedItems());

    }


    /**
     * Removes each deleted file, then drops any group left with no files, then redraws. For
     * example, groups A with files [x, y] and B with [z], where y and z are deleted, become just A
     * with [x]. Iterator removal keeps the loops valid while the lists shrink.
     */
    private void removeSelectedItems() {
        Iterator<JunkFileGroup> groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            List<JunkFile> files = groupIterator.next().getFiles();
            for (Iterator<JunkFile> it = files.iterator(); it.hasNext(); ) {
                if (it.next().isDeleted()) {
                    it.remove();
                }
            }

            if (files.isEmpty()) {
                groupIterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Every group has a header and none has a footer, so getFooterLayout's 0 is never inflated.
     */
    @Override
    public boolean hasHeader(int viewType) {
        return true;
    }

    @Override
    public boolean hasFooter(int viewType) {
        return false;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_clean_date;
    }

    /**
     * A collapsed group reports no children, which hides its files without taking them out of the
     * list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        if (group.isExpanded()) {
            return group.getFiles().size();
        } else {
            return 0;
        }
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    /**
     * The header click listeners are set again on each bind, so they capture this bind's group and
     * position.
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getName());

        // isGroupSelected and the two methods it chooses between read and set the expanded flag,
        // so tapping the header toggles whether the group's files are shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (isGroupSelected(groupPosition)) {
                    deselectGroup(groupPosition);
                } else {
                    selectGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The check icon updates its own image at once, and selectGroupItems then applies the new
        // state to the group and all its files.
        ImageView ivSelect = (ImageView) holder.get(R.id.iv_group_check);
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                boolean selected = !group.isSelected();
                ivSelect.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                selectGroupItems(selected, groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ivSelect.setImageResource(group.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        // The group's selected size is shown only when above zero; INVISIBLE keeps the row's
        // layout the same when it is hidden.
        long selected = group.getSelectedSize();
        holder.get(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (selected > 0) {
            holder.setText(R.id.tv_group_size, FileSizeUtils.formatSize(selected));
        }

        // The arrow points one way at 90 degrees when expanded and the other way at 270 degrees
        // when collapsed.
        if (group.isExpanded()) {
            holder.get(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }

    private boolean isGroupSelected(int groupPosition) {
        return groups.get(groupPosition).isExpanded();
    }

    private void deselectGroup(int groupPosition) {
        groups.get(groupPosition).setExpanded(false);
        notifyDataSetChanged();
    }


    private void selectGroup(int groupPosition) {
        groups.get(groupPosition).setExpanded(true);
        notifyDataSetChanged();
    }

    /**
     * Loads the file's thumbnail from its path with Glide and shows a play icon only when
     * mediaType is 7.
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        JunkFile file = groups.get(groupPosition).getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(file.getSize()));
        ImageView ivIcon = (ImageView) holder.get(R.id.iv_img);
        com.bumptech.glide.Glide.with(ivIcon.getContext()).load(file.getPath()).into(ivIcon);
        if (mediaType == 7) {
            holder.get(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            holder.get(R.id.iv_play).setVisibility(View.GONE);
        }
        ImageView ivSelect = (ImageView) holder.get(R.id.iv_check);
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                boolean selected = !file.isSelected();
                ivSelect.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                selectChild(selected, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ivSelect.setImageResource(file.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        // For mediaType 9 the file opens in PhotoViewActivity; any other type is handed to
        // AppLauncher.openFile with a file-provider authority suffix.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mediaType == 9) {
                    PhotoViewActivity.startSelf(activity, file.getPath());
                } else {
                    AppLauncher.openFile(activity, file.getPath(), ".to.fileprovider");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Only each group's own flag is set here; the files inside keep their flags.
     */
    private void selectAll(boolean selected) {
        for (JunkFileGroup group : groups) {
            group.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * The argument is an initial value that the loop ORs with every file's flag, so passing true
     * always posts true. Passing false posts true only if some file in any group is selected.
     */
    private void postSelection(boolean anySelected) {
        for (JunkFileGroup group : groups) {
            for (JunkFile file : group.getFiles()) {
                anySelected |= file.isSelected();
            }
        }
        selectState.showSortMenu.postValue(anySelected);
    }

    /**
     * Gives the group and each of its files the same flag, then redraws only that group.
     */
    private void selectGroupItems(boolean selected, int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        group.setSelected(selected);
        for (JunkFile file : group.getFiles()) {
            file.setSelected(selected);
        }
        notifyGroupChanged(groupPosition);
        // Posts whether any file in any group is still selected after this tap.
        postSelection(selected);
    }

    /**
     * The group's flag becomes true only when every file in it is selected. For example, in a
     * group of three files with two selected, selecting the third sets the group to true, and
     * clearing any one of them sets it back to false.
     */
    private void selectChild(boolean selected, int groupPosition, int childPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        JunkFile item = group.getFiles().get(childPosition);
        item.setSelected(selected);

        boolean allChildSelected = true;
        for (JunkFile jf : group.getFiles()) {
            if (!jf.isSelected()) {
                allChildSelected = false;
                break;
            }
        }
        group.setSelected(allChildSelected);
        notifyGroupChanged(groupPosition);
        // As in selectGroupItems, this reflects whether any file is still selected.
        postSelection(selected);
    }



}
