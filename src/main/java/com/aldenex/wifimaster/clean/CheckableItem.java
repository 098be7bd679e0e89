/*
 * Holds a label, icon and description resource id for one item, plus a checked flag that starts
 * false.
 */
package com.aldenex.wifimaster.clean;

public class CheckableItem {
    public int labelRes;
    public int iconRes;
    public int descRes;
    public boolean checked = false;

    public CheckableItem(int labelRes, int iconRes, int descRes) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.descRes = descRes;
    }
}
