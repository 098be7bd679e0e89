/*
 * Shows a full-screen dialog confirming feedback, which the back key can dismiss and whose one
 * action closes the withdraw flow. show adds it to the given FragmentManager through
 * presentDialog. onViewCreated routes taps on the root and on the earn-more button to onClick,
 * where only the button acts: it dismisses, finishes the host activity and broadcasts
 * action_wd_exit locally.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import app.dialog.BaseDialogFragment;

public class WithdrawFeedbackDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void show(FragmentManager fragmentManager) {
        new WithdrawFeedbackDialog().presentDialog(fragmentManager);
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_feedback_success;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.height;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_earn_more) {
            dismiss();
            // hostActivity serves both to finish the host and as the context for
            // LocalBroadcastManager; without a host, the button only dismisses.
            if (hostActivity != null) {
                hostActivity.finish();
                // Tell the remaining withdraw screens to close
                LocalBroadcastManager.getInstance(this.hostActivity).sendBroadcast(new Intent("action_wd_exit"));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root is listened to but has no branch in onClick, so taps outside the button are
        // only tracked.
        view.setOnClickListener(this);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
    }

    @Override
    protected boolean isBackKeyDismissible() {
        return true;
    }
}
