/*
 * A named category of cache junk holding AppJunkInfo groups, with totals recomputed on every call
 * by walking the groups. getTotalSize sums every group's size, while getSelectedSize sums only
 * groups whose own selected flag is set; the category's selected flag is not consulted by either.
 */
package com.aldenex.wifimaster.junk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类缓存垃圾
 *
 */
public class JunkCategory {
    private String name;
    /**
     * The no-arg constructor keeps this empty list; the two-arg constructor uses the caller's list
     * as given, so addGroup writes into that list.
     */
    private List<AppJunkInfo> groups = new ArrayList<>();
    private boolean expanded;
    private boolean selected;

    public JunkCategory() {
    }

    public JunkCategory(String name, List<AppJunkInfo> groups) {
        this.name = name;
        this.groups = groups;
        // Only the two-arg constructor starts expanded; the no-arg one leaves expanded false.
        this.expanded = true;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    /**
     * Groups of 100 selected and 50 unselected give 100, while getTotalSize gives 150.
     */
    public long getSelectedSize() {
        long size = 0;
        for (AppJunkInfo junkGroup : groups) {
            if (junkGroup.isSelected())
                size += junkGroup.getSize();
        }
        return size;
    }

    public List<RubbishEntity> getAllItems() {
        // Builds a new list on each call, flattening every group's items in group order.
        List<RubbishEntity> result = new ArrayList<>();
        for (AppJunkInfo appJunkInfo : groups) {
            if (appJunkInfo.getItems().size() > 0){
                result.addAll(appJunkInfo.getItems());
            }
        }
        return result;
    }


    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 垃圾总大小
     */
    public long getTotalSize() {
        long size = 0;
        for (AppJunkInfo junkGroup : groups) {
            size += junkGroup.getSize();
        }
        return size;
    }

    public List<AppJunkInfo> getGroups() {
        return groups;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void addGroup(AppJunkInfo group) {
        this.groups.add(group);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
