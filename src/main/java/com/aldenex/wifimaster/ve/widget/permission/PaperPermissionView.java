/*
 * Permission row whose state comes from LiveWallPaper.i1(). Its button calls KeepLive.i1 with the
 * application context and the img_wallpaper drawable.
 */
package com.aldenex.wifimaster.ve.widget.permission;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.aldenex.wifimaster.R;

/**
 * The "paper" permission: this app's live wallpaper, offered through KeepLive.
 */
public class PaperPermissionView extends BasePermissionView {

    public PaperPermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isGranted() {
        return LiveWallPaper.i1();
    }

    @Override
    protected int getTitleRes() {
        return R.string.permission_paper_title;
    }

    @Override
    protected int getDescRes() {
        return R.string.permission_paper_desc;
    }

    @Override
    protected void requestPermission(Activity activity) {
        // The application context is passed rather than the activity.
        KeepLive.i1(activity.getApplicationContext(), R.drawable.img_wallpaper, null);
    }
}
