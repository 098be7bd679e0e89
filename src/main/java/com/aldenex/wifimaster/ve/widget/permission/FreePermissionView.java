/*
 * Permission row for notification listener access by OptNotificationService. The state is read
 * from OptNotificationService. The button opens the system settings and then the guide screen.
 */
package com.aldenex.wifimaster.ve.widget.permission;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.ay.FreeGuideActivity;

/**
 * The "free" permission: notification access for OptNotificationService.
 */
public class FreePermissionView extends BasePermissionView {

    public FreePermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isGranted() {
        return OptNotificationService.isNotificationListenerEnabled(getContext());
    }

    @Override
    protected int getTitleRes() {
        return R.string.permission_free_title;
    }

    @Override
    protected int getDescRes() {
        return R.string.permission_free_desc;
    }

    @Override
    protected void requestPermission(Activity activity) {
        // The guide goes on top of the system settings page.
        if (OptNotificationService.openNotificationSettings(activity)) {
            // The guide starts only when openNotificationSettings reports true, so no guide
            // appears if the settings page could not be opened.
            FreeGuideActivity.startSelf(activity);
        }
    }
}
