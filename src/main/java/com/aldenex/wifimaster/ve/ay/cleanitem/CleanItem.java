/*
 * Contract for an entry a cleaning screen can show, supplying its layout and icon resources, its
 * texts, a count and whether it is enabled.
 */
package com.aldenex.wifimaster.ve.ay.cleanitem;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

public interface CleanItem {

    @LayoutRes
    int getLayoutRes();

    @DrawableRes
    int getIconRes();

    int getItemCount();

    String getTitle();

    String getSubtitle();

    String getDescription();

    String getActionText();

    boolean isEnabled();

    String getHint();
}
