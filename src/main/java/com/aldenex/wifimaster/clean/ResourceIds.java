/*
 * Holds drawable and string resource ids for one entry, with -1 marking an absent icon or summary.
 */
package com.aldenex.wifimaster.clean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ResourceIds {
    @StringRes
    public int titleRes;
    @StringRes
    public int summaryRes;
    @DrawableRes
    public int iconRes;

    /**
     * With only a title, both icon and summary become -1 through the chained constructors.
     */
    public ResourceIds(@StringRes int titleRes) {
        this(-1, titleRes);
    }

    public ResourceIds(@DrawableRes int iconRes, @StringRes int titleRes) {
        this(iconRes, titleRes, -1);
    }

    public ResourceIds(@DrawableRes int iconRes, @StringRes int titleRes,
                       @StringRes int summaryRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
    }
}
