/*
 * Wraps installed package info with a selection flag that callers can set directly or through
 * setSelected.
 */
package com.aldenex.wifimaster.clean;

import android.content.pm.PackageInfo;

public class PackageEntry {
    public PackageInfo packageInfo;
    public boolean selected;

    public PackageEntry(PackageInfo packageInfo, boolean selected) {
        this.packageInfo = packageInfo;
        this.selected = selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
