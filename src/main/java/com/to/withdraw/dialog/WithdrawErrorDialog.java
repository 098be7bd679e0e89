/*
 * Shows a withdrawal error dialog whose text depends on an error code. show stores the code, a
 * message and a Serializable WithdrawConfigBean in the arguments. onViewCreated dismisses if the
 * arguments or the bean are missing. For two specific codes it replaces the message with
 * configured text and reports a dot action. The code is kept in a field so that a later tap on the
 * earn-more button can report a second, matching event, along with closing the dialog and
 * broadcasting "action_wd_exit". Whatever message remains is rendered as HTML.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.common.TextFormatUtils;
import com.to.base.network2.DotAction;
import com.to.base.network2.UserApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;

import app.config3.SdkConfig2;
import app.dialog.BaseDialogFragment;
import user.info.UserInfoManager;

public class WithdrawErrorDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_ERROR_CODE = "args_error_code";
    private static final String ARG_ERROR_MSG = "args_error_msg";
    private static final String ARG_CONFIG_BEAN = "args_config_bean";

    public static void show(FragmentManager fragmentManager,
                            int errorCode,
                            String msg,
                            WithdrawConfigBean configBean) {
        WithdrawErrorDialog dialog = new WithdrawErrorDialog();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ERROR_CODE, errorCode);
        bundle.putString(ARG_ERROR_MSG, msg);
        bundle.putSerializable(ARG_CONFIG_BEAN, configBean);

        dialog.setArguments(bundle);
        dialog.presentDialog(fragmentManager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_error_msg;
    }

    /**
     * Written in onViewCreated and read again in onClick. It is 0 when the argument was never put,
     * and 0 matches neither special code.
     */
    private int errorCode;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() == null) {
            dismiss();
            return;
        }

        errorCode = getArguments().getInt(ARG_ERROR_CODE);
        // This message may be replaced below. For any code other than the two handled ones, it is
        // shown exactly as passed to show.
        String msg = getArguments().getString(ARG_ERROR_MSG);
        WithdrawConfigBean configBean = (WithdrawConfigBean) getArguments().getSerializable(ARG_CONFIG_BEAN);
        if (configBean == null) {
            dismiss();
            return;
        }

        view.setOnClickListener(this);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
        // The content area gets the same listener. onClick has no branch for rl_content, so a tap
        // there is only tracked and closes nothing.
        view.findViewById(R.id.rl_content).setOnClickListener(this);

        TextView tvTitle = view.findViewById(R.id.tv_limits);
        TextView tvError = view.findViewById(R.id.tv_run_out);
        // For 100100 the passed message is discarded in favour of the bean's gone message. The
        // title becomes the bean's reset message, or a string resource when that message is empty.
        // Only this branch changes the title.
        if (errorCode == 100100) {
            msg = configBean.getGoneMessage();
            String resetLimits = configBean.getGoneResetMessage();
            tvTitle.setText(TextUtils.isEmpty(resetLimits) ? getString(R.string.to_wd_one_rmb_limits) : resetLimits);

            // The event carries the bean's income as its value. The null callback means the report
            // result is ignored.
            DotAction data = new DotAction.Builder()
                    .setEventId("1000000010")
                    .setValue(configBean.getIncome())
                    .build();
            UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(),
                    data, null);

        } else if (errorCode == 100017) {
            // For 100017 the reject message from SdkConfig2 replaces msg only when that config
            // exists; otherwise the message passed to show stays.
            if (SdkConfig2.getWithdrawConfig() != null) {
                msg = SdkConfig2.getWithdrawConfig().rejectMessage;
            }

            DotAction data = new DotAction.Builder()
                    .setEventId("1000000011")
                    .build();
            UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(),
                    data, null);
        }

        // Every branch ends here, so whichever message survived the code checks is the one parsed
        // as HTML into the error text.
        tvError.setText(TextFormatUtils.fromHtml(msg));
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.height;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_earn_more) {
            dismiss();
            // The dialog closes first, then "action_wd_exit" is sent through
            // LocalBroadcastManager, which delivers only to receivers registered in this app
            // process.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));

            // The event id follows the code stored in onViewCreated: 100100 and 100017 each map to
            // their own id. Any other code sends no event at all.
            String data;
            if (errorCode == 100100) {
                data = "1000000016";
            } else if (errorCode == 100017) {
                data = "1000000017";
            } else {
                data = null;
            }

            if (data != null) {
                DotAction dotData = new DotAction.Builder()
                        .setEventId(data)
                        .build();
                UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(),
                        dotData, null);
            }

        } else if (id == R.id.ll_root) {
            dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
