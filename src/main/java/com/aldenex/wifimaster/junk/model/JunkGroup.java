/*
 * Holds the junk files of one package under a title, with the app icon loaded when the group is
 * constructed. totalSize grows only through addItem, while getSelectedSize recomputes from each
 * file's selected flag on every call. The group's own selected flag plays no part in either
 * figure.
 */
package com.aldenex.wifimaster.junk.model;

import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 包名清理数据项
 *
 */
public class JunkGroup {
    private String title;
    private String packageName;
    private Drawable icon;
    private List<JunkFile> items;

    private boolean expanded;
    private boolean selected;

    /**
     * Running sum kept by addItem; files added straight to the list from getItems are not counted.
     */
    private long totalSize;

    public JunkGroup(String title, String packageName) {
        this.title = title;
        this.packageName = packageName;
        this.icon = AppLauncher.getAppIcon(BaseApplication.getInstance(), packageName);
        this.items = new ArrayList<>();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Files of 10 bytes selected and 20 bytes unselected give 10 here, while getTotalSize gives
     * 30.
     */
    public long getSelectedSize() {
        long size = 0;
        for (JunkFile junkFile : items) {
            if (junkFile.selected) size += junkFile.size;
        }
        return size;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public List<JunkFile> getItems() {
        return items;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void addItem(JunkFile file) {
        this.items.add(file);
        totalSize += file.size;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
