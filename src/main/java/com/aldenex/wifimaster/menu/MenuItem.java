/*
 * Holds resource ids for one menu entry; the shorter constructors chain to the three-argument one,
 * filling any omitted icon or description id with -1.
 */
package com.aldenex.wifimaster.menu;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class MenuItem {
    @DrawableRes
    public int iconRes;

    @StringRes
    public int titleRes;

    @StringRes
    public int descRes;

    public MenuItem(int titleRes) {
        this(-1, titleRes);
    }

    public MenuItem(int iconRes, int titleRes) {
        this(iconRes, titleRes, -1);
    }

    public MenuItem(int iconRes, int titleRes, int descRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }
}
