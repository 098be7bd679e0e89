/*
 * Contract that a popup screen reads to render itself: whether to show, four texts, an icon, an
 * animation path, a layout and a theme value.
 */
package com.aldenex.wifimaster.popup.style;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

public interface PopupStyle {
    boolean isEnabled();

    String getTitle();

    String getActionText();

    String getButtonText();

    String getDeepCleanTitle();

    @DrawableRes
    int getIconRes();

    String getLottiePath();

    @LayoutRes
    int getLayoutRes();

    int getThemeColor();
}
