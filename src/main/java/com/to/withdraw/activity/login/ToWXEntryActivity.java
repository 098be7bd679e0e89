/*
 * Completes a WeChat login inside an activity opened with the SDK's result intent. onCreate hands
 * the intent to the SDK, and onResp receives the authorization result. An approved result starts a
 * chain: the code is exchanged for an access token (getAccessToken), the token for a profile
 * (getUserInfo), and the profile is bound to the account (doBindingUser), whose outcome arrives
 * through this class's own RequestCallback methods. Each end of the chain hides the loading
 * dialog, reports to ToWXEntryManager and finishes the activity; a failure also shows a toast,
 * notifies and clears the static cashRewardListener, and sends a DotAction report. The fields
 * mWxUserInfo and mLoadingDialog carry state between these asynchronous steps.
 */
package com.to.withdraw.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.Logger;
import com.lib.common.utils.ToastUtil;
import com.to.base.network.HttpClient;
import com.to.base.network.ResponseCallback;
import com.to.base.network2.DotAction;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.base.network2.UserInfo;
import app.sdk.action.ActionManager;
import app.config4.AppConfigManager;
import user.info.UserInfoManager;
import app.sdk.data.ToWithdrawManager;
import app.constants.ResponseCodes;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ToWXEntryActivity extends Activity implements IWXAPIEventHandler,
        RequestCallback<String> {

    /**
     * Error types attached to DotAction reports so each report tells which step of the chain
     * failed.
     */
    private static final String ERR_DO_BIND_USER = "err_do_bind_user";
    private static final String ERR_GET_ACCESS_TOKEN = "err_get_access_token";
    private static final String ERR_GET_USER_INFO = "err_get_user_info";
    private static final String ERR_USER_DENY = "err_user_deny";//error_拒绝
    private static final String ERR_USER_CANCEL = "err_user_cancel";//取消
    // -Dwechat.api.base=<base URL> points the token and user-info calls at another server (the
    // stand-in backend); read at each login.
    private static String wxApiBase() {
        // Both the token and the user-info URLs append their path directly to this value, so a
        // replacement base must end with a slash.
        return System.getProperty("wechat.api.base", "https://api.weixin.qq.com/");
    }

    /**
     * Created in onCreate and used only to route the incoming intent to this handler.
     */
    private IWXAPI mWxApi;
    /**
     * Set in getUserInfo and read by doBindingUser; it is null when the profile body was empty or
     * not JSON.
     */
    private WxUserInfo mWxUserInfo;
    /**
     * A new dialog is created on each approved authorization; hideLoadingDialog tolerates it being
     * null or already dismissed.
     */
    private ProgressDialog mLoadingDialog;

    /**
     * Both ids are required because the bind request sends them, and parseFromJson stores "" for a
     * missing key, so an absent openid or unionid fails here instead of reaching the server.
     */
    private void doBindingUser() {
        if (mWxUserInfo == null
                || TextUtils.isEmpty(mWxUserInfo.getOpenId())
                || TextUtils.isEmpty(mWxUserInfo.getUnionId())) {
            hideLoadingDialog();
            ToWXEntryManager.getInstance().onWxLoginFailed(ResponseCodes.RESULT_CODE_10005, "微信授权失败");
            finish();

            ToastUtil.show("微信授权失败，请重试");
            // The listener is cleared right after onError so it is told about this login's failure
            // at most once.
            if (ToWithdrawManager.cashRewardListener != null) {
                ToWithdrawManager.cashRewardListener.onError("微信授权失败！");
                ToWithdrawManager.cashRewardListener = null;
            }
            DotAction reportParam = new DotAction.Builder()
                    .setEventId("1000000044")
                    .setErrorType(ERR_GET_USER_INFO)
                    .setErrorMessage("用户信息为空或OpenId为空或UnionId为空")
                    .build();
            UserApi.reportDotAction(
                    UserInfoManager.getInstance().getNickname(),
                    reportParam,
                    null);
            return;
        }
        // Sends the current user's id and points together with the profile; the server's answer
        // comes back to onSuccess or onFailure below because this activity is passed as the
        // callback.
        UserApi.doBindingUser(
                UserInfoManager.getInstance().getUserId(),
                String.valueOf(UserInfoManager.getInstance().getPoints()),
                mWxUserInfo.getHeadImgUrl(),
                mWxUserInfo.getNickname(),
                mWxUserInfo.getOpenId(),
                mWxUserInfo.getUnionId(),
                mWxUserInfo.getSex(),
                this);
    }

    /**
     * Builds a GET URL with the configured key and token as appid and secret. For example, code
     * "abc" gives
     * ...sns/oauth2/access_token?appid=<key>&secret=<token>&code=abc&grant_type=authorization_code.
     */
    private void getAccessToken(String code) {
        Logger.debug("ToSdk", "ToWithdrawManager", "getAccessToken code = " + code);
        StringBuilder tokenUrl = new StringBuilder();
        tokenUrl.append(wxApiBase()).append("sns/oauth2/access_token");
        tokenUrl.append("?appid=")
                .append(AppConfigManager.getConfigKey());
        tokenUrl.append("&secret=")
                .append(AppConfigManager.getConfigToken());
        tokenUrl.append("&code=")
                .append(code);
        tokenUrl.append("&grant_type=authorization_code");
        HttpClient.get(
                tokenUrl.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.debug("ToSdk", "ToWithdrawManager", "getAccessToken success");
                        // Both stay null if the body is not JSON, and optString yields "" for a
                        // missing key, so either case reaches the empty check below.
                        String accessToken = null;
                        String openId = null;
                        try {
                            JSONObject obj = new JSONObject(data);
                            accessToken = obj.optString("access_token");
                            openId = obj.optString("openid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(accessToken)) {
                            // This calls the anonymous callback's own onFailure, not the
                            // activity's, so the raw response body becomes the reported error
                            // message.
                            onFailure(data);
                            return;
                        }
                        // The openid comes from the token response, not the profile, and may be ""
                        // if the key was absent.
                        getUserInfo(accessToken, openId);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Logger.debug("ToSdk", "ToWithdrawManager", "getAccessToken fail = " + errorMessage);
                        hideLoadingDialog();
                        // RESULT_CODE_10003 lets the manager's caller tell a token failure apart
                        // from a profile failure (10004) and missing ids (10005).
                        ToWXEntryManager.getInstance().onWxLoginFailed(ResponseCodes.RESULT_CODE_10003, errorMessage);
                        finish();
                        ToastUtil.show("获取微信access token失败！");
                        if (ToWithdrawManager.cashRewardListener != null) {
                            ToWithdrawManager.cashRewardListener.onError("获取微信access token失败！");
                            ToWithdrawManager.cashRewardListener = null;
                        }
                        DotAction reportParam = new DotAction.Builder()
                                .setEventId("1000000044")
                                .setErrorType(ERR_GET_ACCESS_TOKEN)
                                .setErrorMessage(errorMessage)
                                .build();
                        UserApi.reportDotAction(
                                UserInfoManager.getInstance().getNickname(),
                                reportParam,
                                null);

                    }
                });
    }

    /**
     * Does no validation of its own: on success it parses the body and passes straight to
     * doBindingUser, which handles a null or incomplete profile.
     */
    private void getUserInfo(String accessToken, String openId) {
        Logger.debug("ToSdk", "ToWithdrawManager", "getUserInfo", "openId = " + openId);
        StringBuilder userInfoUrl = new StringBuilder();
        userInfoUrl.append(wxApiBase()).append("sns/userinfo");
        userInfoUrl.append("?access_token=")
                .append(accessToken);
        userInfoUrl.append("&openid=")
                .append(openId);
        HttpClient.get(
                userInfoUrl.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.debug("ToSdk", "ToWithdrawManager", "getUserInfo success = " + data);
                        // parseFromJson returns null for an empty or non-JSON body, and
                        // doBindingUser turns that into its missing-profile failure.
                        mWxUserInfo = WxUserInfo.parseFromJson(data);
                        doBindingUser();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Logger.debug("ToSdk", "ToWithdrawManager", "getUserInfo fail = " + errorMessage);
                        hideLoadingDialog();
                        ToWXEntryManager.getInstance().onWxLoginFailed(ResponseCodes.RESULT_CODE_10004, errorMessage);
                        finish();
                        ToastUtil.show("获取微信用户信息失败！");
                        if (ToWithdrawManager.cashRewardListener != null) {
                            ToWithdrawManager.cashRewardListener.onError("获取微信用户信息失败！");
                            ToWithdrawManager.cashRewardListener = null;
                        }
                        DotAction reportParam = new DotAction.Builder()
                                .setEventId("1000000044")
                                .setErrorType(ERR_GET_USER_INFO)
                                .setErrorMessage(errorMessage)
                                .build();
                        UserApi.reportDotAction(
                                UserInfoManager.getInstance().getNickname(),
                                reportParam,
                                null);
                    }
                });
    }

    /**
     * Called on every exit path and again in onDestroy; the isShowing check makes repeated calls
     * harmless.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Handles SDK results other than success and passes an empty message, so the caller gets only
     * the SDK error code. No dialog needs hiding here because it is shown only on ERR_OK.
     */
    private void onWxRespError(int errCode) {
        ToWXEntryManager.getInstance().onWxLoginFailed(errCode, "");
        finish();
    }

    /**
     * Not cancelable, so the user cannot dismiss it while the token, profile and bind requests
     * run; only hideLoadingDialog closes it.
     */
    private void showLoadingDialog() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setTitle("提示");
        mLoadingDialog.setMessage("登录中，请稍后");
        mLoadingDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Uses the same app key the manager registered; handleIntent then routes the intent to
        // onReq or onResp on this activity.
        mWxApi = WXAPIFactory.createWXAPI(this, AppConfigManager.getConfigKey(), false);
        mWxApi.handleIntent(getIntent(), this);
        Logger.debug("ToSdk", "ToWithdrawManager", "ToWXEntryActivity onCreate", this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from leaking when the
        // activity is destroyed mid-request.
        hideLoadingDialog();
        super.onDestroy();
        Logger.debug("ToSdk", "ToWithdrawManager", "ToWXEntryActivity onDestroy");
    }

    @Override
    public void onFailure(int responseCode, String responseMessage) {
        hideLoadingDialog();
        ToWXEntryManager.getInstance().onWxLoginFailed(responseCode, responseMessage);
        finish();
        ToastUtil.show(responseMessage);
        // Starts with the event id every other failure in this class uses and switches it for two
        // server codes. For example, 10040 reports "1000000032", 100004 reports "1000000033" and
        // any other code stays "1000000044".
        String dotCode = "1000000044";
        if (10040 == responseCode) {
            dotCode = "1000000032";
        } else if (100004 == responseCode) {
            dotCode = "1000000033";
        }
        DotAction reportParam = new DotAction.Builder()
                .setEventId(dotCode)
                .setErrorType(ERR_DO_BIND_USER)
                .setErrorMessage(responseMessage)
                .build();
        UserApi.reportDotAction(
                UserInfoManager.getInstance().getNickname(),
                reportParam,
                null);
        if (ToWithdrawManager.cashRewardListener != null) {
            ToWithdrawManager.cashRewardListener.onError(responseMessage);
            ToWithdrawManager.cashRewardListener = null;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are only logged.
        Logger.debug("ToSdk", "ToWithdrawManager", "onReq");
    }


    /**
     * Reached through handleIntent in onCreate with the result of the authorization request.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Logger.debug("ToSdk", "ToWithdrawManager", "onResp",
                "errCode = " + baseResp.errCode, "errStr = " + baseResp.errStr, this);
        String errorType = null;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:// 用户同意
                // The cast assumes a successful response is an authorization response, which is
                // what the manager's SendAuth.Req produces.
                String code = ((SendAuth.Resp) baseResp).code;
                Logger.debug("ToSdk", "ToWithdrawManager", "code = " + code);
                showLoadingDialog();
                getAccessToken(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消
                onWxRespError(baseResp.errCode);
                errorType = ERR_USER_CANCEL;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:// 用户拒绝授权
                onWxRespError(baseResp.errCode);
                errorType = ERR_USER_DENY;
                break;
            default:
                onWxRespError(baseResp.errCode);
                break;
        }
        // Only cancel and deny set errorType, so other SDK errors notify the manager and finish
        // without a DotAction report.
        if (errorType != null) {
            DotAction reportParam = new DotAction.Builder()
                    .setEventId("1000000044")
                    .setErrorType(errorType)
                    .setErrorMessage(baseResp.errStr)
                    .build();
            UserApi.reportDotAction(
                    UserInfoManager.getInstance().getNickname(),
                    reportParam,
                    null);
        }
    }

    @Override
    public void onSuccess(int responseCode, String data) {
        // If parsing fails, the stored user info is left as it was and the login is still reported
        // as successful.
        UserInfo userInfo = UserInfo.parse(data);
        if (userInfo != null) { // 解析成功
            UserInfoManager.getInstance().setUserInfo(userInfo);
        }
        hideLoadingDialog();
        // The manager's callback runs first, then the activity finishes, then actions are
        // registered and a local "action_wx_login" broadcast is sent.
        ToWXEntryManager.getInstance().onWxLoginSuccess();
        finish();
        ActionManager.getInstance().register();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_wx_login"));
    }

    /**
     * Holds the fields of the profile response; doBindingUser reads openId, unionId, nickname,
     * headImgUrl and sex.
     */
    private static class WxUserInfo {
        private ArrayList<String> stringList;
        private int sex; //	性别
        private String openId; //微信openID
        private String city;// 城市
        private String province;//省份
        private String country;//国家
        private String headImgUrl;// 微信账号头像
        private String nickname;// 微信昵称
        private String language;
        private String unionId; //微信unionId

        public String getProvince() {
            return province;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public ArrayList<String> getStringList() {
            return stringList;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getCity() {
            return city;
        }

        public void setStringList(ArrayList<String> stringList) {
            this.stringList = stringList;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getSex() {
            return sex;
        }

        /**
         * Returns null for an empty body or invalid JSON. Otherwise it sets every field, using ""
         * for absent string keys and 0 for an absent sex.
         */
        public static WxUserInfo parseFromJson(String data) {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            try {
                JSONObject obj = new JSONObject(data);
                WxUserInfo wxUserInfo = new WxUserInfo();
                wxUserInfo.setOpenId(obj.optString("openid"));
                wxUserInfo.setNickname(obj.optString("nickname"));
                wxUserInfo.setSex(obj.optInt("sex"));
                wxUserInfo.setLanguage(obj.optString("language"));
                wxUserInfo.setCity(obj.optString("city"));
                wxUserInfo.setProvince(obj.optString("province"));
                wxUserInfo.setCountry(obj.optString("country"));
                wxUserInfo.setHeadImgUrl(obj.optString("headimgurl"));
                wxUserInfo.setUnionId(obj.optString("unionid"));
                return wxUserInfo;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }
    }
}
