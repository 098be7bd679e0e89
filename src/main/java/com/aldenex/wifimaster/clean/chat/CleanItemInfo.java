/*
 * Describes one clean item by its id, a string resource id, a literal title and a sort order.
 */
package com.aldenex.wifimaster.clean.chat;

public class CleanItemInfo {
    public String title;
    public int titleRes;
    public int id;
    public int sortOrder;

    public CleanItemInfo(int id, int titleRes, String title, int sortOrder) {
        this.id = id;
        this.titleRes = titleRes;
        this.title = title;
        this.sortOrder = sortOrder;
    }
}
