/*
 * Shows a centered, full-width dialog asking the user to grant permissions, and sends analytics
 * events about it. initView reports the show. The action button sets actionClicked, opens
 * PermissionActivity, dismisses and reports the open. onDismiss reports abandonment only when the
 * action was not used, so any other way of closing counts as abandoning.
 */
package com.aldenex.wifimaster.ve.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.lib.common.base.BaseDialogFragment;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.ay.PermissionActivity;

import analytics.umeng.UmengEventBuilder;

public class PermissionDialog extends BaseDialogFragment {

    /**
     * Set before dismissing in onActionClick so that onDismiss sees it and skips the abandon
     * event.
     */
    private boolean actionClicked = false;
    public static void show(AppCompatActivity activity) {
        PermissionDialog dialog = new PermissionDialog();
        activity.getSupportFragmentManager()
            .beginTransaction()
            .add(dialog, "permission_dialog")
            .commitAllowingStateLoss();
    }

    @OnClick(R.id.tv_action)
    public void onActionClick() {
        actionClicked = true;
        PermissionActivity.startSelf(getActivity());
        dismissAllowingStateLoss();
        UmengEventBuilder.of("click_permission_detain_open").upload();
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission_guide;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Reported when the view is built, once per dialog instance.
        UmengEventBuilder.of("permission_detain_show").upload();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a dismissal not caused by the action button is reported as abandonment.
        if (!actionClicked) {
            UmengEventBuilder.of("click_permission_detain_abandon").upload();
        }
    }
}
