/*
 * Shows a full-screen dialog that compares the user's balances and progress against the withdrawal
 * requirements in a WithdrawConfigBean, then submits the withdrawal. show() packs the bean into
 * the fragment arguments; onViewCreated reads it back, closes if it is absent, and fills the text
 * and progress views. A tap on the withdraw button runs doWithdrawApply, which repeats the
 * requirement checks before calling UserApi. The result goes to Withdraw2Manager.callback and a
 * toast, and the dialog closes either way; success also sends a local broadcast.
 */
package app.core.withdraw.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtil;
import com.to.base.common.ParseUtils;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.widget.ProgressView;

import app.core.ActivityStackManager;
import app.dialog.BaseDialogFragment;
import user.info.UserInfoManager;
import app.withdraw.api.CardRewardListener;
import app.withdraw.api.Withdraw2Manager;

/**
 * 红包提现弹框：展示余额与提现条件，并发起提现申请
 */
public class WithdrawRedPacketDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_CONFIG_BEAN_KEY = "args_config_bean";

    /**
     * Set only in onViewCreated; doWithdrawApply returns at once while it is null.
     */
    private WithdrawConfigBean configBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw2_red_packet;
    }

    @Override
    protected int getHeight() {
        // Together with the full width, the root view covers the whole screen, so it can catch
        // taps around the content.
        return ScreenUtils.height;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Only the rl_root and withdraw-button ids act; any other id, such as rl_content, falls
        // through both branches and is just tracked.
        if (R.id.rl_root == id) {
            dismiss();
        } else if (R.id.btn_wd_now == id) {
            doWithdrawApply();
        }
        // Runs after either branch, so every click is reported to the Sensors Data auto-track
        // helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or a bean there is nothing to display, so the dialog closes and stops
        // before touching any view.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        configBean = (WithdrawConfigBean) getArguments().getSerializable(ARG_CONFIG_BEAN_KEY);
        if (configBean == null) {
            dismiss();
            return;
        }

        // The value from getLevel() serves as the login-day count and
        // Withdraw2Manager.withdrawType as the level; both are compared with the bean below.
        int day = UserInfoManager.getInstance().getLevel();
        int level = Withdraw2Manager.withdrawType;

        TextView cardBalanceTextView = view.findViewById(R.id.tv_card_balance);
        cardBalanceTextView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getScore())));
        TextView redPacketBalanceTextView = view.findViewById(R.id.tv_red_packet_balance);
        redPacketBalanceTextView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getBalance())));
        TextView tvLimitLeft = view.findViewById(R.id.tv_limit_left);
        // A negative left count keeps whatever text the layout already shows.
        if (configBean.getLeftCount() >= 0) {
            tvLimitLeft.setText(getString(R.string.to_wd2_limit_left, configBean.getLeftCount()));
        }

        TextView tvSignInLimit = view.findViewById(R.id.tv_sign_in_limit);
        tvSignInLimit.setText(getString(R.string.to_wd2_sign_in_limit, configBean.getLoginDay(), day));
        ProgressView pvSignIn = view.findViewById(R.id.pv_sign_in);
        // Progress is capped at 1; e.g. day 3 against getLoginDay() 7 gives 3f/7f ≈ 0.43. When
        // getLoginDay() is 0 and day is not negative, the first branch runs and the division is
        // never reached.
        if (day >= configBean.getLoginDay()) {
            pvSignIn.setCurrentPercent(1);
        } else {
            pvSignIn.setCurrentPercent((float) day / (float) configBean.getLoginDay());
        }

        TextView tvLevelLimit = view.findViewById(R.id.tv_level_limit);
        tvLevelLimit.setText(getString(R.string.to_wd2_level_limit, configBean.getUserLevel(), level));
        ProgressView pvLevel = view.findViewById(R.id.pv_level);
        // Same rule for the level: level 2 against getUserLevel() 5 gives 0.4.
        if (level >= configBean.getUserLevel()) {
            pvLevel.setCurrentPercent(1);
        } else {
            pvLevel.setCurrentPercent((float) level / (float) configBean.getUserLevel());
        }

        TextView tvAmount = view.findViewById(R.id.tv_amount);
        tvAmount.setText(getString(R.string.to_wd_x_rmb, configBean.getIncome()));

        view.findViewById(R.id.btn_wd_now).setOnClickListener(this);
        // Giving rl_content its own listener makes taps inside the content stop there instead of
        // reaching the root, so only taps outside it dismiss.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        view.setOnClickListener(this);
    }

    private void doWithdrawApply() {
        if (configBean == null) {
            return;
        }
        Context context = ActivityStackManager.getApplication();
        // Checked first, so offline users see only the network toast and no request is sent.
        if (!MachineUtils.isNetworkConnected(context)) {
            ToastUtil.show(R.string.to_wd_network_error);
            return;
        }

        // Read again at tap time, so the checks use current values, not those drawn in
        // onViewCreated.
        int day = UserInfoManager.getInstance().getLevel();
        int level = Withdraw2Manager.withdrawType;

        // Checks run in this order: balance, login days, level, profile. The first failure shows a
        // toast and stops, so at most one message appears. The balance and the income are both in
        // yuan.
        if (UserInfoManager.getInstance().getBalance() < ParseUtils.toDouble(configBean.getIncome())) {
            ToastUtil.show("红包余额不足");
            return;
        }
        if (day < configBean.getLoginDay()) {
            ToastUtil.show("登录天数不够");
            return;
        }
        if (level < configBean.getUserLevel()) {
            ToastUtil.show("用户等级不够");
            return;
        }
        // An incomplete profile opens the login screen instead of sending the request, and the
        // dialog stays open.
        if (!UserInfoManager.getInstance().isProfileComplete()) {
            ToastUtil.show(R.string.to_wd_toast_login);
            ToWithdrawLoginActivity.startSelf(getActivity());
            return;
        }
        UserApi.doWithdrawApplyByThere(configBean.getId(), configBean.getIncome(),
                UserInfoManager.getInstance().getNickname(),
                UserInfoManager.getInstance().getUserInfo().getAccountId(), level, 3, new RequestCallback<String>() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        if (null != Withdraw2Manager.callback) {
                            // The remaining balance is worked out locally; e.g. balance 5.0 with
                            // income "1.5" reports onReward(1.5f, 3.5f).
                            float value = ParseUtils.toFloat(configBean.getIncome());
                            Withdraw2Manager.callback.onReward(value, (float) (UserInfoManager.getInstance().getBalance() - ParseUtils.toDouble(configBean.getIncome())));
                        }
                        ToastUtil.show("提现申请成功");
                        dismiss();
                        Context context = ActivityStackManager.getApplication();
                        // Uses the application context, since the fragment has just been
                        // dismissed; any receiver registered for action_wd_apply_success is told
                        // of the success.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_wd_apply_success"));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // 提现失败，回调给上层
                        CardRewardListener callback = Withdraw2Manager.callback;
                        if (null != callback) {
                            callback.onError(msg);
                        }
                        // The server's message is shown as it comes, and the dialog closes just as
                        // on success.
                        ToastUtil.show(msg);
                        dismiss();
                    }
                });
    }

    /**
     * The bean travels as a Serializable argument under ARG_CONFIG_BEAN_KEY, which is where
     * onViewCreated looks for it.
     */
    public static void show(@NonNull FragmentManager fragmentManager, WithdrawConfigBean configBean) {
        WithdrawRedPacketDialog dialog = new WithdrawRedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_CONFIG_BEAN_KEY, configBean);
        dialog.setArguments(bundle);
        dialog.presentDialog(fragmentManager);
    }

}
