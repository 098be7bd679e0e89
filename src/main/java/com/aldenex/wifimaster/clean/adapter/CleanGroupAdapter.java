/*
 * Shows JunkFile items in collapsible groups. Each group has a header with a title, an expand
 * arrow, a group check and the size of what is selected, and the adapter keeps file and group
 * selection flags consistent. State lives in the JunkFileGroup objects themselves: expanded and
 * selected flags per group, selected and deleted flags per file, and every bind reads them back.
 * Selection changes go out through the shared CleanerViewModel's loading LiveData. Two
 * activity-scoped events, filtered by categoryId, come in: one applies a select-all value, the
 * other prunes deleted files and emptied groups.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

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
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.viewmodel.CleanerViewModel;
import com.aldenex.wifimaster.ve.ay.PhotoViewActivity;

import java.util.Iterator;
import java.util.List;

public class CleanGroupAdapter extends GroupedRecyclerViewAdapter {
    private Activity activity;
    private int mediaType;
    private int categoryId;
    private ChatCleanViewModel viewModel;
    private CleanerViewModel selectionViewModel;
    private List<JunkFileGroup> groups;

    public CleanGroupAdapter(FragmentActivity activity, int mediaType, int categoryId, List<JunkFileGroup> groups) {
        super(activity);
        this.activity = activity;
        this.mediaType = mediaType;
        this.categoryId = categoryId;
        // The list is kept by reference, not copied, so pruning in removeSelectedItems changes the
        // caller's list too.
        this.groups = groups;
        viewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        selectionViewModel = ViewModelProviders.of(activity).get(CleanerViewModel.class);

        // Events carry a code and only those equal to categoryId act here; the resultEvent value
        // is the select-all flag.
        selectionViewModel.resultEvent.observe(activity, value -> {
            if (value.getCode() == categoryId) {
                selectAll(value.getValue());
            }
        });
        viewModel.groupStats.observe(activity, value -> {
            if (categoryId == value.getCode()) {
                removeSelectedItems();
            }
        });
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        // A collapsed group reports no children, so only its header is laid out; expanding works
        // purely by flipping the flag and redrawing.
        return group.isExpanded() ? group.getFiles().size() : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group shows a header and none shows a footer, so no footer layout is needed and
        // onBindFooterViewHolder stays empty.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public int getHeaderLayout(int layoutType) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int getChildLayout(int layoutType) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder viewHolder, int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        viewHolder.setText(R.id.tv_group_title, group.getName());

        // The click listeners capture groupPosition at bind time. Every change path here ends in a
        // notify call that rebinds, so positions stay current after groups are removed.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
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

        ImageView groupCheck = (ImageView) viewHolder.get(R.id.iv_group_check);
        groupCheck.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Toggling the group check sets the icon at once, then pushes the new flag down to
                // every file in the group.
                boolean checked = !(group.isSelected());
                groupCheck.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupChecked(checked, groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        groupCheck.setImageResource(group.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        // INVISIBLE rather than GONE keeps the space reserved in the header. The text is refreshed
        // only when there is a size to show.
        long size = group.getSelectedSize();
        viewHolder.get(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (size > 0) {
            viewHolder.setText(R.id.tv_group_size, FileSizeUtils.formatSize(size));
        }

        if (group.isExpanded()) {
            viewHolder.get(R.id.iv_group_arrow).setRotation(90);
        } else {
            viewHolder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder viewHolder, int groupPosition, int childPosition) {
        // childPosition indexes the group's full file list, which is valid because children are
        // counted only while the group is expanded.
        JunkFile junkFile = groups.get(groupPosition).getFiles().get(childPosition);

        viewHolder.setText(R.id.tv_size, FileSizeUtils.formatSize(junkFile.getSize()));

        ImageView imageView = (ImageView) viewHolder.get(R.id.iv_img);
        Glide.with(imageView.getContext()).load(junkFile.getPath()).into(imageView);

        View playImageView = viewHolder.get(R.id.iv_play);
        // Recycled views need both branches; only mediaType 5 shows the play icon.
        if (mediaType == 5) {
            playImageView.setVisibility(View.VISIBLE);
        } else {
            playImageView.setVisibility(View.GONE);
        }
        ImageView checkImageView = (ImageView) viewHolder.get(R.id.iv_check);
        checkImageView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                boolean newSelected = !(junkFile.isSelected());
                checkImageView.setImageResource(newSelected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(newSelected, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkImageView.setImageResource(junkFile.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Pictures open in the in-app viewer, everything else through the file provider
                if (mediaType == 4) {
                    PhotoViewActivity.startSelf(activity, junkFile.getPath());
                } else {
                    AppLauncher.openFile(activity, junkFile.getPath(), ".to.fileprovider");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder viewHolder, int groupPosition) {
    }

    /**
     * The group check cascades: the group flag and every file flag get the same value, then only
     * this group is redrawn and the new value is posted to loading.
     */
    private void setGroupChecked(boolean selected, int groupPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        group.setSelected(selected);
        for (JunkFile junkFile : group.getFiles()) {
            junkFile.setSelected(selected);
        }
        notifyGroupChanged(groupPosition);
        notifySelectionChanged(selected);
    }

    private void notifySelectionChanged(boolean selected) {
        selectionViewModel.loading.postValue(selected);
    }

    private void selectAll(boolean selected) {
        for (int i = 0; i < groups.size(); i++) {
            JunkFileGroup group = groups.get(i);
            group.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Recomputes the group flag from its files after one file changes. For a group of three files
     * with two selected, checking the third makes all three selected and the group flag true, and
     * unchecking any one makes it false. The posted value is the child's new state, not the
     * group's.
     */
    private void setChildChecked(boolean selected, int groupPosition, int childPosition) {
        JunkFileGroup group = groups.get(groupPosition);
        JunkFile junkFile = group.getFiles().get(childPosition);
        junkFile.setSelected(selected);

        boolean groupSelected = true;
        for (JunkFile file : group.getFiles()) {
            if (!file.isSelected()) {
                groupSelected = false;
                break;
            }
        }

        group.setSelected(groupSelected);
        notifyGroupChanged(groupPosition);
        notifySelectionChanged(selected);
    }

    private boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isExpanded();
    }

    /**
     * Expanding and collapsing redraw the whole list because the group's child count switches
     * between zero and its file count.
     */
    private void collapseGroup(int groupPosition) {
        groups.get(groupPosition).setExpanded(false);
        notifyDataSetChanged();
    }

    private void expandGroup(int groupPosition) {
        groups.get(groupPosition).setExpanded(true);
        notifyDataSetChanged();
    }

    // Drops deleted files and any group left empty
    private void removeSelectedItems() {
        // Explicit iterators let files and groups be removed during the walk. A group of two
        // deleted files disappears, while one with a surviving file stays; a group that was
        // already empty is removed as well.
        Iterator<JunkFileGroup> groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            JunkFileGroup group = groupIterator.next();
            List<JunkFile> files = group.getFiles();
            Iterator<JunkFile> fileIterator = files.iterator();
            while (fileIterator.hasNext()) {
                JunkFile file = fileIterator.next();
                if (file.isDeleted()) {
                    fileIterator.remove();
                }
            }

            if (files.isEmpty()) {
                groupIterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
