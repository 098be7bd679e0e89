/*
 * Grouped list of short-video junk in which each group has a header row and, when opened, one
 * child row per video file. The flag names are swapped relative to their use. isSelected on a
 * group means its children are shown, which drives getChildrenCount. isExpanded means every child
 * is checked, which drives the header checkbox. The checkbox handlers change child selected flags,
 * keep isExpanded consistent, refresh the group and report to the listener. notifySelection
 * recomputes the all-checked flag and the selected byte total on each such change.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileSizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.junk.model.JunkFile;
import com.aldenex.wifimaster.junk.model.JunkGroup;

import java.util.Iterator;
import java.util.List;

public class ShortVideoAdapter extends GroupedRecyclerViewAdapter {
    private List<JunkGroup> groups;
    private ShortVideoListener listener;

    public ShortVideoAdapter(Context context, List<JunkGroup> list) {
        super(context);
        this.groups = list;
    }

    /**
     * Walks every group. An all-checked group adds its getTotalSize. Any other group adds the
     * sizes of its selected children, and a single unselected child makes the result not all
     * checked. Example: group A all checked with a total of 300 plus group B with children of 100
     * (selected) and 50 (unselected) reports false and 400.
     */
    private void notifySelection() {
        long j;
        boolean z;
        long j2 = 0;
        Iterator<JunkGroup> it = this.groups.iterator();
        boolean z2 = true;
        while (true) {
            boolean z3 = z2;
            long j3 = j2;
            if (!it.hasNext()) {
                // With no listener set, the computed values are dropped.
                if (this.listener != null) {
                    this.listener.onSelectionChanged(z3, j3);
                    return;
                }
                return;
            }
            JunkGroup next = it.next();
            if (next.isExpanded()) {
                j = j3 + next.getTotalSize();
                z = z3;
            } else {
                Iterator<JunkFile> it2 = next.getItems().iterator();
                z = z3;
                j = j3;
                while (it2.hasNext()) {
                    JunkFile next2 = it2.next();
                    if (next2.selected) {
                        j += next2.size;
                    } else {
                        z = false;
                    }
                }
            }
            z2 = z;
            j2 = j;
        }
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    /**
     * A closed group reports zero children, so its files are hidden but keep their selection.
     */
    @Override
    public int getChildrenCount(int i) {
        JunkGroup junkGroup = this.groups.get(i);
        if (junkGroup.isSelected()) {
            return junkGroup.getItems().size();
        }
        return 0;
    }

    @Override
    public boolean hasFooter(int i) {
        return false;
    }

    @Override
    public boolean hasHeader(int i) {
        return true;
    }

    @Override
    public int getFooterLayout(int i) {
        return 0;
    }

    @Override
    public int getHeaderLayout(int i) {
        return R.layout.item_group_short_video;
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_child_video;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int i) {
    }

    /**
     * The bound index is checked before use, so a stale position past the end of the list binds
     * nothing.
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int i) {
        if (i < this.groups.size()) {
            JunkGroup junkGroup = this.groups.get(i);
            holder.setText(R.id.tv_title, junkGroup.getTitle());
            if (junkGroup.getIcon() != null) {
                holder.setImageDrawable(R.id.iv_icon, junkGroup.getIcon());
            } else {
                holder.setImageResource(R.id.iv_icon, R.drawable.ic_clean_video_default);
            }
            ((ImageView) holder.get(R.id.iv_more)).setRotation(junkGroup.isSelected() ? 90.0f : 0.0f);
            holder.setText(R.id.tv_size, FileSizeUtils.formatSize(groups.get(i).getSelectedSize()));
            final CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // checkBox.isChecked() already holds the new state when the click listener
                    // runs, so the whole group follows what the user just set.
                    ShortVideoAdapter.this.setGroupChecked(checkBox.isChecked(), i);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // setChecked runs after the listener is attached but does not fire it, because only
            // clicks call the listener.
            checkBox.setChecked(junkGroup.isExpanded());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // Toggles only isSelected, which changes how many child rows getChildrenCount returns; the
                    // checkbox state is untouched.
                    junkGroup.setSelected(!junkGroup.isSelected());
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int i, final int i2) {
        // Both indices are checked before use, so a position that is out of date binds nothing
        // rather than throwing.
        if (i < this.groups.size() && i2 < this.groups.get(i).getItems().size()) {
            final JunkFile junkFile = this.groups.get(i).getItems().get(i2);
            holder.setText(R.id.tv_size, FileSizeUtils.formatSize(junkFile.size));
            final ImageView imageView = (ImageView) holder.get(R.id.iv_img);
            // Glide loads a thumbnail straight from the file path.
            Glide.with(imageView.getContext()).load(junkFile.path).into(imageView);
            holder.get(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    ShortVideoAdapter.this.notifyPlay(junkFile.path);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            final CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    ShortVideoAdapter.this.setChildChecked(checkBox.isChecked(), i, i2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // Tapping the thumbnail is the same as tapping the checkbox: performClick
                    // toggles it and runs its listener, which calls setChildChecked.
                    checkBox.performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            checkBox.setChecked(junkFile.selected);
        }
    }

    /**
     * Checking or unchecking a group sets every child to the same state and sets the all-checked
     * flag to match, then redraws just that group and reports the new totals.
     */
    private void setGroupChecked(boolean z, int i) {
        if (i < this.groups.size()) {
            JunkGroup junkGroup = this.groups.get(i);
            junkGroup.setExpanded(z);
            Iterator<JunkFile> it = junkGroup.getItems().iterator();
            while (it.hasNext()) {
                it.next().selected = z;
            }
            notifyGroupChanged(i);
            notifySelection();
        }
    }

    /**
     * Applies the state to every group and child, then redraws everything at once. Unlike the
     * group and child paths, it does not call notifySelection, so the listener receives no
     * onSelectionChanged from here.
     */
    public void setAllChecked(boolean z) {
        for (JunkGroup junkGroup : this.groups) {
            junkGroup.setExpanded(z);
            Iterator<JunkFile> it = junkGroup.getItems().iterator();
            while (it.hasNext()) {
                it.next().selected = z;
            }
        }
        notifyDataSetChanged();
    }

    private void setChildChecked(boolean z, int i, int i2) {
        if (i < this.groups.size() && i2 < this.groups.get(i).getItems().size()) {
            JunkGroup junkGroup = this.groups.get(i);
            junkGroup.getItems().get(i2).selected = z;
            // The scan stops at the first unselected child. The group counts as all checked only
            // when every child is selected, which then checks the header box.
            boolean z2 = true;
            Iterator<JunkFile> it = junkGroup.getItems().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (!it.next().selected) {
                    z2 = false;
                    break;
                }
            }
            junkGroup.setExpanded(z2);
            notifyGroupChanged(i);
            notifySelection();
        }
    }

    private void notifyPlay(String str) {
        if (this.listener != null) {
            this.listener.onPlay(str);
        }
    }

    /**
     * True as soon as any group reports a selected size above zero. An empty list gives false.
     */
    public boolean hasItemsWithSize() {
        for (JunkGroup junkGroup : this.groups) {
            if (junkGroup.getSelectedSize() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums every group's total whether or not anything in it is selected.
     */
    public long getTotalSize() {
        long j = 0;
        for (JunkGroup junkGroup : this.groups) {
            j += junkGroup.getTotalSize();
        }
        return j;
    }

    public void setListener(ShortVideoListener shortVideoListener) {
        this.listener = shortVideoListener;
    }

    public interface ShortVideoListener {
        void onPlay(String str);

        /**
         * Receives whether every group is fully checked and the selected size in bytes, as
         * computed by notifySelection.
         */
        void onSelectionChanged(boolean z, long j);
    }
}
