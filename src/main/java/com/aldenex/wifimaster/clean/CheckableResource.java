/*
 * Adds a checked flag to an icon and title pair; the parent constructor sets the summary id to -1.
 */
package com.aldenex.wifimaster.clean;

public class CheckableResource extends ResourceIds {
    public boolean checked;

    public CheckableResource(int iconRes, int titleRes, boolean checked) {
        super(iconRes, titleRes);
        this.checked = checked;
    }
}
