/*
 * Starts and tracks a WeChat login for callers. login() first checks the account status, then uses
 * the shared UserApi binding flag to succeed at once, send an authorization request, or poll the
 * flag on a 15-second timer. ToWXEntryActivity reports the request's result through
 * onWxLoginSuccess and onWxLoginFailed, which deliver to the stored ErrorCallback once and then
 * clear it. One singleton holds the callback and the timer, so a new login replaces any pending
 * callback and timer.
 */
package com.to.withdraw.activity.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.Logger;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.tosdk.R;

import app.config4.AppConfigManager;
import app.sdk.data.ErrorCallback;
import app.constants.ResponseCodes;

public class ToWXEntryManager {

    private static final String TAG = "ToWXEntryManager";
    /**
     * Set by login and cleared after its first success or failure; results that arrive while it is
     * null are dropped.
     */
    private ErrorCallback mToWxLoginCallback;

    private CountDownTimer mTimeoutTimer;
    /**
     * Written by internalLogin when the binding state is undetermined, and read by login
     * afterwards to decide whether to start polling.
     */
    private boolean mIsNeedStartTimeoutTimer;

    private ToWXEntryManager() {
    }

    private void cancelTimeoutTimer() {
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
    }

    /**
     * Cancels polling first because the flow is now past the binding check. With no app key yet,
     * it loads the config and registers only once that arrives; a config failure ends the login.
     */
    private void doWxLogin(final Context context) {
        cancelTimeoutTimer();
        Logger.debug("ToSdk", TAG, "doWxLogin", "getWXAppId", AppConfigManager.getConfigKey());
        if (TextUtils.isEmpty(AppConfigManager.getConfigKey())) {
            AppConfigManager.loadConfig(context, new RequestCallback<String>() {
                @Override
                public void onSuccess(int responseCode, String data) {
                    registerToWx(context);
                }

                @Override
                public void onFailure(int responseCode, String responseMessage) {
                    onWxLoginFailed(responseCode, responseMessage);
                }
            });
        } else {
            registerToWx(context);
        }
    }

    public static ToWXEntryManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Decides from two static UserApi values. userStatus 1 fails with RESULT_CODE_10008;
     * isBindingUser 0 starts the WeChat flow, 1 succeeds at once, and any other value leaves the
     * decision to the timer. Called from login and from timer ticks.
     */
    private void internalLogin(Context context) {
        if (UserApi.userStatus == 1) {
            onWxLoginFailed(ResponseCodes.RESULT_CODE_10008, "图灵盾检测异常用户");
            return;
        }
        switch (UserApi.isBindingUser) {
            case 0:
                doWxLogin(context);
                break;
            case 1:
                onWxLoginSuccess();
                break;
            default:
                // still pending: poll again from the timeout timer
                mIsNeedStartTimeoutTimer = true;
                break;
        }
    }

    /**
     * Re-checks the key because loadConfig can succeed without supplying one. The key is
     * registered with the SDK before sendReq, and a missing WeChat app fails with
     * RESULT_CODE_10002.
     */
    private void registerToWx(Context context) {
        Logger.debug("ToSdk", TAG, "registerToWx");
        if (TextUtils.isEmpty(AppConfigManager.getConfigKey())) {
            onWxLoginFailed(
                    ResponseCodes.RESULT_CODE_10001,
                    "配置错误,appId为空");
        } else {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, AppConfigManager.getConfigKey(), false);
            wxApi.registerApp(AppConfigManager.getConfigKey());

            if (!wxApi.isWXAppInstalled()) {
                onWxLoginFailed(
                        ResponseCodes.RESULT_CODE_10002,
                        context.getString(R.string.to_wd_wx_not_install));
            } else {
                SendAuth.Req req = new SendAuth.Req();
                // Requests the profile scope, which the activity needs later to call the user-info
                // endpoint with the resulting token.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
                Logger.debug("ToSdk", TAG, "sendReq");
            }
        }
    }

    /**
     * Ticks every 200 ms for 15 s, and a tick re-runs internalLogin once isBindingUser is
     * non-negative. For example, if the flag becomes 0 after 3 s, doWxLogin cancels the timer and
     * proceeds; if no tick resolves the login, onFinish fails it with RESULT_CODE_10007.
     */
    private void startTimeoutTimer(final Context context) {
        Logger.debug("ToSdk", TAG, "startTimeoutTimer");
        cancelTimeoutTimer();
        long timeoutMillis = 15 * 1000L;
        mTimeoutTimer = new CountDownTimer(timeoutMillis, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug("ToSdk", TAG, "onTick", millisUntilFinished);
                if (UserApi.isBindingUser >= 0) {
                    internalLogin(context);
                }
            }

            @Override
            public void onFinish() {
                Logger.debug("ToSdk", TAG, "onFinish");
                onWxLoginFailed(
                        ResponseCodes.RESULT_CODE_10007,
                        "登录超时");
            }
        };
        mTimeoutTimer.start();
    }

    public void login(final Context context, ErrorCallback wxLoginCallback) {
        Logger.debug("ToSdk", TAG, "login");
        // Reset before internalLogin so a true value left by an earlier call cannot start a timer.
        mIsNeedStartTimeoutTimer = false;
        cancelTimeoutTimer();
        mToWxLoginCallback = wxLoginCallback;
        internalLogin(context);
        if (mIsNeedStartTimeoutTimer) {
            startTimeoutTimer(context);
        }
    }

    /**
     * Cancels the timer even when no callback is set, so a timeout or an early failure always
     * stops polling.
     */
    public void onWxLoginFailed(int responseCode, String message) {
        cancelTimeoutTimer();
        if (mToWxLoginCallback != null) {
            Logger.debug("ToSdk", TAG, "onWxLoginFailed", responseCode, message);
            mToWxLoginCallback.onError(responseCode, message);
            mToWxLoginCallback = null;
        }
    }

    /**
     * Like failure, it delivers at most once per stored callback, and it also stops any polling.
     */
    public void onWxLoginSuccess() {
        if (mToWxLoginCallback != null) {
            Logger.debug("ToSdk", TAG, "onWxLoginSuccess");
            mToWxLoginCallback.onSuccess();
            mToWxLoginCallback = null;
        }
        cancelTimeoutTimer();
    }

    /**
     * The holder class delays creating the instance until the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private final static ToWXEntryManager instance = new ToWXEntryManager();
    }
}
