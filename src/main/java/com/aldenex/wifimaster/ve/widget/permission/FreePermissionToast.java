package com.aldenex.wifimaster.ve.widget.permission;

import android.content.Context;
import android.widget.FrameLayout;

import com.aldenex.wifimaster.R;

/**
 * Full-screen toast view telling the user that notification access is on and the app is coming
 * back.
 */
public class FreePermissionToast extends FrameLayout {

    public FreePermissionToast(Context context) {
        super(context);
        inflate(context, R.layout.view_free_permission_toast, this);
    }
}
