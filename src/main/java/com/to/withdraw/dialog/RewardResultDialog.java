/*
 * The amount and the new-user flag are fixed at construction. onCreate then fills the title,
 * amount and balance. The balance is read from UserInfoManager when the dialog is created, so the
 * stored money must already include the reward to show the balance after it. Size, layout and
 * animation come from the BaseDialog overrides.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import java.util.Locale;

import app.dialog.BaseDialog;
import user.info.UserInfoManager;

/**
 * Shows the cash a red packet just paid and the balance after it. The new-user reward gets its
 * own title.
 */
public class RewardResultDialog extends BaseDialog implements View.OnClickListener {

    private final float amount;
    private final boolean newUser;

    public RewardResultDialog(@NonNull Context context, float amount, boolean newUser) {
        super(context);
        this.amount = amount;
        this.newUser = newUser;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_reward_result;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        // Full screen height, with MATCH_PARENT width, so the root view covers the screen.
        return ScreenUtils.height;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Amount and balance use Locale.US with two decimals, so 1.5 shows as "1.50" with a dot
        // whatever the device's locale.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(newUser ? R.string.to_wd_new_user_reward : R.string.to_wd_red_packet_reward);
        ((TextView) findViewById(R.id.tv_amount)).setText(getContext().getString(R.string.to_wd_x_rmb,
                String.format(Locale.US, "%.2f", amount)));
        ((TextView) findViewById(R.id.tv_balance)).setText(getContext().getString(R.string.to_wd_balance,
                String.format(Locale.US, "%.2f", UserInfoManager.getInstance().getMoney())));
        // A tap on the full-screen root or on the button dismisses the dialog.
        findViewById(R.id.rl_root).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each call builds a new dialog bound to the given activity.
     */
    public static void show(Activity activity, float amount, boolean newUser) {
        new RewardResultDialog(activity, amount, newUser).show();
    }
}
