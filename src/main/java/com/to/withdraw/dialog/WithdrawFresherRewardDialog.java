/*
 * Runs a new-user cash reward popup as a plain dialog that claims a red-packet award, going
 * through WeChat login first when there is no valid user info. onCreate wires the clicks,
 * registers a local receiver for "action_wx_login", and prepares the WeChat API, loading app
 * config first if its key or token is missing. The login button either submits the award request
 * at once or starts WeChat authorization; a later login broadcast then submits it, or closes the
 * dialog if the new-user reward was already received. The dialog is itself the request callback.
 * On success it updates the user's money and the config and shows a RewardResultDialog. On close,
 * background tap, back key, success and failure, it reports to the shared static
 * ToWithdrawManager.cashRewardListener and then clears it.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.CloseButtonDetector;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtil;
import com.to.base.common.ParseUtils;
import com.to.base.network2.DotAction;
import com.to.base.network2.AwardResult;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.tosdk.R;

import app.config4.AppConfigManager;
import app.dialog.BaseDialog;
import app.sdk.data.ActivityListener;
import app.sdk.data.ToWithdrawManager;
import app.withdraw.redpacket.WithdrawManager;
import user.info.UserInfoManager;

public class WithdrawFresherRewardDialog extends BaseDialog implements View.OnClickListener, RequestCallback<String> {

    /**
     * Of these types, only TYPE_REWARD_AFTER_LOGIN is tested, in the login receiver. Any other
     * value, including the default 0, takes the other branch.
     */
    public static final int TYPE_NEW_USER = 1;
    public static final int TYPE_REWARD_AFTER_LOGIN = 2;

    /**
     * Null until registerWxApp creates it. It stays null if the config load fails or still lacks a
     * key or token, and startWxLogin then shows a network error toast.
     */
    private IWXAPI wxApi;

    private float amount;
    /**
     * Stays -1 unless setTaskId is called, and is passed unchanged to the award request.
     */
    private int taskId = -1;
    /**
     * Created in onCreate and unregistered in onDetachedFromWindow, so it only receives broadcasts
     * while the dialog is attached.
     */
    private BroadcastReceiver loginReceiver;
    private int dialogType;

    public WithdrawFresherRewardDialog(@NonNull Context context) {
        super(context);
    }

    private ViewGroup btnLogin;

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    private void submitWithdraw() {
        String userId = UserInfoManager.getInstance().getUserInfo().getUserId();

        // The request asks for 5.00 unless a positive amount was set. With amount 3 it sends
        // "3.0"; with amount -1 it sends "5.0".
        float drawAmount = 5.00f;
        if (amount > 0) {
            drawAmount = amount;
        }
        // The dialog itself is passed as the callback, so the result arrives in this class's
        // onSuccess or onFailure.
        UserApi.doRedPacketAward(userId, String.valueOf(drawAmount), taskId, this);
    }

    private void startWxLogin() {
        if (wxApi == null) {
            ToastUtil.show(R.string.to_wd_network_error);
            return;
        }

        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(R.string.to_wd_wx_not_install);
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            // Requests an authorization with user-info scope. Nothing here waits for a reply; the
            // award flow resumes only if an "action_wx_login" broadcast reaches the receiver set
            // up in onCreate.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }

    private void registerWxApp() {
        // The config key is logged as the app id, but the token is masked as "***" whenever it is
        // present, so its value is never logged.
        Logger.debug("ToSdk", "ToWithdrawManager",
                "WX_APP_ID = " + AppConfigManager.getConfigKey(),
                "WX_APP_KEY = " + (TextUtils.isEmpty(AppConfigManager.getConfigToken()) ? "" : "***")
        );
        // If either value is empty, the config loads asynchronously and the API is created in the
        // callback, but only when both values are present by then. The early return keeps the code
        // from creating an API with empty values. A failed load is ignored and leaves wxApi null.
        if (TextUtils.isEmpty(AppConfigManager.getConfigKey())
                || TextUtils.isEmpty(AppConfigManager.getConfigToken())) {
            // 微信appId/appKey 未初始化
            AppConfigManager.loadConfig(getContext(), new RequestCallback<String>() {
                @Override
                public void onSuccess(int code, String data) {
                    if (TextUtils.isEmpty(AppConfigManager.getConfigKey())
                            || TextUtils.isEmpty(AppConfigManager.getConfigToken())) {
                        return;
                    }
                    wxApi = WXAPIFactory.createWXAPI(getContext(), AppConfigManager.getConfigKey(), false);
                    wxApi.registerApp(AppConfigManager.getConfigKey());
                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }
            });
            return;
        }

        // Both values are already present, so the API is created and registered right away with
        // the config key.
        wxApi = WXAPIFactory.createWXAPI(getContext(), AppConfigManager.getConfigKey(), false);
        wxApi.registerApp(AppConfigManager.getConfigKey());
    }

    private void handleWithdrawAction() {
        // A user with valid info can claim the reward directly; anyone else is sent through WeChat
        // authorization first.
        if (UserInfoManager.getInstance().isValid()) {
            // 有用户信息
            submitWithdraw();
        } else {
            // 没有用户信息，执行微信授权
            startWxLogin();
        }
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_fresher_reward;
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
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_wx_login) {
            // The withdraw or login action runs first, and the event is reported after it on
            // either path.
            handleWithdrawAction();

            DotAction data = new DotAction.Builder()
                    .setEventId("1000000021")
                    .build();
            UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(),
                    data, null);

        } else if (id == R.id.iv_close) {
            dismiss();

            // The close button, a root tap and the back key each call onCancel and then null the
            // static listener, so it is told at most once. Only the close button also reports an
            // event.
            ActivityListener listener = ToWithdrawManager.cashRewardListener;
            if (listener != null) {
                listener.onCancel();
                ToWithdrawManager.cashRewardListener = null;
            }

            DotAction data = new DotAction.Builder()
                    .setEventId("1000000022")
                    .build();
            UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(),
                    data, null);

        } else if (id == R.id.rl_root) {
            dismiss();
            ActivityListener listener = ToWithdrawManager.cashRewardListener;
            if (listener != null) {
                listener.onCancel();
                ToWithdrawManager.cashRewardListener = null;
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the ACTION_DOWN of the back key notifies the listener. Returning false leaves the
        // key to the dialog's normal handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ActivityListener listener = ToWithdrawManager.cashRewardListener;
                    if (listener != null) {
                        listener.onCancel();
                        ToWithdrawManager.cashRewardListener = null;
                    }
                }
                return false;
            }
        });

        findViewById(R.id.rl_root).setOnClickListener(this);
        // iv_bg gets the listener, but onClick has no branch for it, so a tap there is only
        // tracked and does not close the dialog.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        btnLogin = findViewById(R.id.btn_wx_login);
        btnLogin.setOnClickListener(this);
        // The pulse animation started here is cleared in onDetachedFromWindow.
        CloseButtonDetector.startPulseAnimation(btnLogin);

        findViewById(R.id.iv_close).setOnClickListener(this);

        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // In after-login mode, a user who already has the new-user reward is moved on to
                // the cash balance dialog. In the other mode that user sees a toast and the dialog
                // closes. In both modes, a user who has not received it goes on to the award
                // request.
                if (TYPE_REWARD_AFTER_LOGIN == dialogType) {
                    // 登录后得奖励
                    if (UserInfoManager.getInstance().hasReceivedNewUserReward()) {
                        dismiss();

                        WithdrawCashBalanceDialog.show2(WithdrawFresherRewardDialog.this.getActivity());

                    } else {
                        // 继续执行奖励
                        submitWithdraw();
                    }

                } else {
                    if (UserInfoManager.getInstance().hasReceivedNewUserReward()) {
                        ToastUtil.show(R.string.to_wd_got_new_user_reward);
                        dismiss();
                    } else {
                        // 继续执行奖励
                        submitWithdraw();
                    }
                }
            }
        };
        // It is registered against getActivity(), and onDetachedFromWindow unregisters with the
        // same call, so both sides act on the same LocalBroadcastManager.
        LocalBroadcastManager
                .getInstance(WithdrawFresherRewardDialog.this.getActivity())
                .registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));

        // The receiver is registered before the WeChat API is prepared, so it is already listening
        // for any login that follows.
        registerWxApp();

        // Reports the event for the dialog being shown, once per onCreate.
        DotAction data = new DotAction.Builder()
                .setEventId("1000000018")
                .build();
        UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(),
                data, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        LocalBroadcastManager
                .getInstance(WithdrawFresherRewardDialog.this.getActivity())
                .unregisterReceiver(loginReceiver);
        if (btnLogin != null) {
            btnLogin.clearAnimation();
        }
    }

    @Override
    public void onSuccess(int code, String data) {
        // When parse returns null, nothing is updated and the listener is not told, but the dialog
        // still closes below.
        AwardResult responseBean = AwardResult.parse(data);
        if (responseBean != null) {
            float value = ParseUtils.toFloat(responseBean.getAmount());
            String money = responseBean.getMoney();

            // The new money is stored before the listener reads getMoney, so onProgress gets the
            // updated balance together with the amount just awarded.
            UserInfoManager.getInstance().setMoney(ParseUtils.toFloat(money));
            UserInfoManager.getInstance().markWithdrawn();

            // The shared red-packet config is refreshed from the response only when
            // WithdrawManager.config already exists.
            RedPacketConfig config = WithdrawManager.config;
            if (config != null) {
                config.update(responseBean.getConfig());
            }

            RewardResultDialog.show(getActivity(), value, true);

            ActivityListener listener = ToWithdrawManager.cashRewardListener;
            if (listener != null) {
                listener.onProgress(
                        UserInfoManager.getInstance().getMoney(),
                        value
                );
                ToWithdrawManager.cashRewardListener = null;
            }
        }

        dismiss();
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // On failure the listener gets the error message and is cleared, then the dialog closes
        // just as it does after a success.
        ActivityListener listener = ToWithdrawManager.cashRewardListener;
        if (listener != null) {
            listener.onError(msg);
            ToWithdrawManager.cashRewardListener = null;
        }

        dismiss();
    }

    /**
     * The setters run before show(), so type, amount and task id are in place before any click or
     * login broadcast can read them.
     */
    public static void show(Activity activity, int dialogType, float amount, int taskId) {
        WithdrawFresherRewardDialog dialog = new WithdrawFresherRewardDialog(activity);
        dialog.setDialogType(dialogType);
        dialog.setAmount(amount);
        dialog.setTaskId(taskId);
        dialog.show();
    }

}
