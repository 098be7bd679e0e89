/*
 * Describes one entry by key, route, resource ids and label, with display flags that default to
 * visible and clickable, not pinned and without a new badge.
 */
package com.aldenex.wifimaster.clean.entry;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class EntryConfig {
    public String key;
    public String route;
    @DrawableRes
    public int iconRes;
    @StringRes
    public int titleRes;
    @StringRes
    public int descRes;
    public CharSequence label;
    public boolean pinned = false;
    public boolean visible = true;
    public boolean clickable = true;
    public boolean newBadge = false;

}
