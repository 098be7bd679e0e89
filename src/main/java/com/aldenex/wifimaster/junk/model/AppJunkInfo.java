/*
 * Groups the junk items belonging to one app package and keeps a running total of their sizes.
 * tryAddItem accepts an item only when its packageName matches this group's and the given size is
 * positive, and it sums that passed size rather than the item's own size field. The selected flag
 * is plain mutable state that JunkCategory.getSelectedSize reads to decide whether this group's
 * size counts.
 */
package com.aldenex.wifimaster.junk.model;

import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用分组数据
 * 每个应用分组下有多个垃圾项
 *
 */
public class AppJunkInfo {

    private String packageName;
    private String label;
    private Drawable icon;
    // 所有垃圾项
    private List<RubbishEntity> items;
    private boolean selected;
    // 所有垃圾项的大小总和
    private long size;

    public AppJunkInfo(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
        // The icon is looked up from the package here; the other constructor lets the caller
        // supply it.
        this.icon = AppLauncher.getAppIcon(BaseApplication.getInstance(), packageName);
        this.items = new ArrayList<>();
    }

    public AppJunkInfo(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.items = new ArrayList<>();
    }

    public long getSize() {
        return size;
    }

    public List<RubbishEntity> getItems() {
        // Returns the live list, so items added to it directly are not reflected in getSize.
        return items;
    }

    public boolean tryAddItem(RubbishEntity item, long size) {
        // packageName must be non-null for this equals call; an item with a null package simply
        // fails the match, and a size of 0 is rejected without changing anything.
        if (packageName.equals(item.packageName) && size > 0) {
            this.size += size;
            this.items.add(item);
            return true;
        }
        return false;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
