/*
 * Builds and sends the SDK's POST requests to its backend, and keeps the device and user state
 * those requests carry. init must run first: it records appId, channel and sdkType, and picks the
 * host prefix that apiBaseUrl and isFormalEnv depend on. Most endpoint methods fill a parameter
 * map and hand it to post. post calls sendOrQueue, which sends at once only when
 * HttpPostClient.traceId is set; otherwise it parks the request in pendingRequests and may start
 * syncUserInfo. A successful syncUserInfo stores the traceId and user fields from the response,
 * then drains the queue in arrival order and follows up with fetchSdkInfo and doCommonLoginHis.
 */
package com.to.base.network2;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.ClickUtil;
import com.to.base.common.MachineUtils;
import com.to.base.common.NetworkUtil;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ParseUtils;
import app.device.info.DeviceInfo;
import com.to.base.common.SpHelper;
import com.to.base.common.XorCryptUtils;
import com.to.tosdk.ChannelManager;
import com.to.tosdk.statement.StatementHelper;

import app.core.ActivityStackManager;
import app.config4.AdConfigManager;
import app.config4.AppConfigManager;
import app.config4.LocationHelper;
import user.info.UserInfoManager;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and static methods, so every caller in the process shares one
 * environment choice, one cached appUserId and one queue of pending requests.
 */
public class UserApi {

    /**
     * Values for the sdkType argument of init. Only TYPE_ONE and TYPE_TWO have their own switch
     * cases; TYPE_THREE, and any other number, falls to the default branch.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Decrypted once when the class loads. init chooses among the host and report prefixes, and
     * appends apiSuffix to the chosen host prefix to form the default apiBaseUrl.
     */
    private static final String apiSuffix = XorCryptUtils.decrypt("");
    private static final String devHostPrefix = XorCryptUtils.decrypt("");
    private static final String testHostPrefix = XorCryptUtils.decrypt("");
    private static final String prodHostPrefix = XorCryptUtils.decrypt("");
    private static final String devReportPrefix = XorCryptUtils.decrypt("");
    private static final String testReportPrefix = XorCryptUtils.decrypt("");

    /**
     * FIFO queue of requests made while no traceId exists. sendOrQueue adds to its tail; the
     * success callback of syncUserInfo polls from its head, so queued requests go out in the order
     * they were made.
     */
    private static LinkedList<HttpPostClient.PostTask> pendingRequests = new LinkedList<>();

    /**
     * Set only by init and null until then. postToHost builds URLs from it, and isFormalEnv
     * compares it against prodHostPrefix.
     */
    private static String baseHostPrefix;
    /**
     * Base URL for nearly every endpoint here. init sets it, so calls made before init use a null
     * base.
     */
    private static String apiBaseUrl;
    /**
     * Report prefix chosen by init together with the host prefix. The default branch of init pairs
     * the prod host with testReportPrefix.
     */
    public static String altPathPrefix;
    public static String appId;
    public static String channel;
    public static int sdkType;
    /**
     * In-memory cache behind getAppUserId; it is filled on the first call and then reused for the
     * rest of the process.
     */
    private static String appUserId;
    /**
     * Stays -1 until a successful syncUserInfo response overwrites it with its isBindingUser
     * value; optInt turns a missing field into 0.
     */
    public static int isBindingUser = -1;
    /**
     * Taken from the userId field of the syncUserInfo response; it is 0 before that, or when the
     * field is missing.
     */
    private static long userId;
    /**
     * Written by both checkUserRiskStatus and syncUserInfo, so it holds whichever of those
     * responses arrived last.
     */
    public static int userStatus;
    public static String oaid;
    /**
     * Set while a doCommonUserInfo request is in flight, so repeated calls from sendOrQueue start
     * only one sync; both callbacks clear it.
     */
    private static boolean userInfoSyncing;

    /**
     * Sent as-is in the oaid parameter of several requests. It is also the third fallback in
     * getAppUserId, so it only shapes the id if set before the first getAppUserId call on a device
     * that has no stored id and no Android ID.
     */
    public static void setOaid(String oaid) {
        UserApi.oaid = oaid;
    }

    /**
     * 设置 appId、环境类型与渠道，并选择对应环境的域名
     */
    public static void init(String appId, int sdkType, String channel) {
        // Stores the identity fields first, then maps sdkType to a host: 1 gives the dev host and
        // dev report prefix, 2 gives test and test, and anything else, for example 3 or 0, gives
        // the prod host with the test report prefix. isFormalEnv then reports true for that
        // default case.
        UserApi.appId = appId;
        UserApi.channel = channel;
        UserApi.sdkType = sdkType;
        switch (sdkType) {
            case TYPE_ONE:
                baseHostPrefix = devHostPrefix;
                altPathPrefix = devReportPrefix;
                break;
            case TYPE_TWO:
                baseHostPrefix = testHostPrefix;
                altPathPrefix = testReportPrefix;
                break;
            default:
                baseHostPrefix = prodHostPrefix;
                altPathPrefix = testReportPrefix;
                break;
        }
        // -Dtosdk.api.base=<base URL> points every call at another server (the stand-in backend).
        apiBaseUrl = System.getProperty("tosdk.api.base", baseHostPrefix + apiSuffix);
    }

    /**
     * Joins baseHostPrefix with a caller-supplied suffix instead of using apiBaseUrl, so the
     * tosdk.api.base override set in init does not redirect these calls. The request still goes
     * through post and waits for a traceId like the others.
     */
    public static void postToHost(String hostSuffix, String apiPath, Map<String, Object> params, RequestCallback<String> callback) {
        String url = baseHostPrefix + hostSuffix;
        post(url, apiPath, params, callback);
    }

    /**
     * Resolves a stable per-device id in this order: the stored preference, the Android ID, oaid,
     * the MAC address from ClickUtil, and finally a random UUID. The first non-empty value wins
     * and is written back to preferences, so later launches read the same id.
     */
    public static String getAppUserId() {
        if (TextUtils.isEmpty(appUserId)) {
            SpHelper spHelper = SpHelper.getInstance("sp_name_sdk");
            appUserId = spHelper.getString("sp_key_app_user_id");
            if (TextUtils.isEmpty(appUserId)) {
                String androidId = DeviceInfo.getAndroidId(ActivityStackManager.getApplication());
                // Only an exact empty string is rejected here, so a null Android ID is still
                // assigned. The isEmpty check that follows treats null as empty and moves on to
                // oaid.
                if (!"".equals(androidId)) {
                    appUserId = androidId;
                }
            }
            if (TextUtils.isEmpty(appUserId)) {
                appUserId = oaid;
            }
            if (TextUtils.isEmpty(appUserId)) {
                appUserId = ClickUtil.getMacAddress(ActivityStackManager.getApplication());
            }
            if (TextUtils.isEmpty(appUserId)) {
                appUserId = UUID.randomUUID().toString();
            }
            // Runs whenever the cache was empty, including when the value was just read from
            // preferences; rewriting the same value changes nothing.
            spHelper.putString("sp_key_app_user_id", appUserId);
        }
        return appUserId;
    }

    /**
     * The integer 512 travels as sdkVersionCode in many requests in this class. Like most
     * endpoints, this call waits in the queue until a traceId exists.
     */
    public static void getAgreementConfig(RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("sdkVersionCode", 512);
        post(apiBaseUrl, "getAgreementConfig", params, callback);
    }

    /**
     * Calls HttpPostClient.postAsync directly, not post, so it is sent even before syncUserInfo
     * has produced a traceId. It uses the appId argument rather than the field, and sends the same
     * getAppUserId value as both appUserId and deviceId.
     */
    public static void getInitInfo(String appId, String oaid, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("deviceId", getAppUserId());
        params.put("", oaid);
        HttpPostClient.postAsync(apiBaseUrl, "getInitInfo", params, callback);
    }

    /**
     * Sends the host app's version code as a string, so a version code of 12 goes out as "12".
     */
    public static void getAdsRedpacketConfig(RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("sdkVersionCode", 512);
        post(apiBaseUrl, "getAdsRedpacketConfig", params, callback);
    }

    /**
     * abTest is added only when it is non-empty. A null or "" argument sends the same map as a
     * request without A/B data.
     */
    public static void getPayOldClientConfig(String abTest, RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("sdkVersionCode", 512);
        if (!TextUtils.isEmpty(abTest)) {
            params.put("abTest", abTest);
        }
        post(apiBaseUrl, "getPayOldClientConfig", params, callback);
    }

    /**
     * Another direct postAsync call with no appUserId, so it does not depend on getAppUserId or
     * wait for a traceId.
     */
    public static void getPayAppConfigInfo(RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("sdkVersionCode", 512);
        params.put("channel", channel);
        HttpPostClient.postAsync(apiBaseUrl, "getPayAppConfigInfo", params, callback);
    }

    /**
     * Draw endpoints use a "draw/" path segment under the same apiBaseUrl.
     */
    public static void getDrawConfig(RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        post(apiBaseUrl, "draw/getConfig", params, callback);
    }

    /**
     * In the formal environment the method fails through the callback with code -1 and sends
     * nothing. With a null callback it simply returns.
     */
    public static void doUpdateCheckIn(RequestCallback<String> callback) {
        if (isFormalEnv()) {
            if (callback != null) {
                callback.onFailure(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", getAppUserId());
        post(apiBaseUrl, "doUpdateCheckIn", params, callback);
    }

    /**
     * Uses the same formal-environment guard as doUpdateCheckIn, so in prod this reaches the
     * server only if isFormalEnv returns false.
     */
    public static void doDelBindUser(RequestCallback<String> callback) {
        if (isFormalEnv()) {
            if (callback != null) {
                callback.onFailure(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        post(apiBaseUrl, "doDelBindUser", params, callback);
    }

    /**
     * The common fields go in first and the caller's map is added after them, so a caller key
     * overrides a common one. For example, passing {"channel": "x"} sends channel x instead of the
     * configured channel. A null or empty map sends only the common fields.
     */
    public static void postToPath(String path, Map<String, Object> params, RequestCallback<String> callback) {
        Application context = ActivityStackManager.getApplication();
        Map<String, Object> allParams = new HashMap<>();
        allParams.put("appId", appId);
        allParams.put("appUserId", getAppUserId());
        allParams.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        allParams.put("channel", channel);
        allParams.put("sdkVersionCode", 512);
        if (params != null && !params.isEmpty()) {
            allParams.putAll(params);
        }
        post(apiBaseUrl, path, allParams, callback);
    }

    /**
     * Same common fields as postToPath, sent through the queued path.
     */
    public static void getListPayCostConfig(RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 512);
        post(apiBaseUrl, "getListPayCostConfig", params, callback);
    }

    /**
     * Uses postAsync directly, so it goes out immediately even without a traceId, unlike
     * getListPayCostConfig.
     */
    public static void getPayPlanScene(RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("sdkVersionCode", 512);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        HttpPostClient.postAsync(apiBaseUrl, "getPayPlanScene", params, callback);
    }

    /**
     * value is sent as an int next to the common fields.
     */
    public static void reportUserActiveValue(String activeValue, int value, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 512);
        params.put("", activeValue);
        params.put("value", value);
        post(apiBaseUrl, "reportUserActiveValue", params, callback);
    }

    /**
     * Reads back what reportUserActiveValue writes, with the same common fields.
     */
    public static void getUserActiveValue(String activeType, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 512);
        params.put("", activeType);
        post(apiBaseUrl, "getUserActiveValue", params, callback);
    }

    /**
     * changeType is fixed at 1 for every call.
     */
    public static void addDrawChange(int activityId, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("changeType", 1);
        post(apiBaseUrl, "draw/addChange", params, callback);
    }

    /**
     * Sends only the activity and user identity, with no version or channel fields.
     */
    public static void getDrawChangeCount(int activityId, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        post(apiBaseUrl, "draw/getChangeCount", params, callback);
    }

    /**
     * Wraps the caller's callback so that userStatus is updated before the caller sees the
     * response. Device identifiers (IMEI, MAC, oaid) are read fresh on each call.
     */
    public static void checkUserRiskStatus(String deviceToken, RequestCallback<String> callback) {
        Application context = ActivityStackManager.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("deviceToken", deviceToken);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        params.put("channel", channel);
        params.put("imei", ClickUtil.getImei(context));
        params.put("mac", ClickUtil.getMacAddress(context));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 512);
        post(apiBaseUrl, "checkUserRiskStatus", params, new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject obj = new JSONObject(msg);
                    // optInt gives 0 when userStatus is missing. If the body is not JSON, the
                    // exception is only printed, userStatus keeps its old value, and the caller
                    // still gets onSuccess.
                    userStatus = obj.optInt("userStatus");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onSuccess(code, msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures go straight through and leave userStatus unchanged.
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * grade and withdrawType are sent as ints.
     */
    public static void doWithdrawApplyByThere(String drawSn, String income, String thirdTradeNo,
                                              String logId, int grade, int withdrawType,
                                              RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", drawSn);
        params.put("income", income);
        params.put("", thirdTradeNo);
        params.put("", logId);
        params.put("grade", grade);
        params.put("withdrawType", withdrawType);
        post(apiBaseUrl, "doWithdrawApplyByThere", params, callback);
    }

    /**
     * Sends the same fields as checkUserRiskStatus but passes the callback through unwrapped, so
     * the shared userStatus is not updated here.
     */
    public static void getUserRiskStatus(RequestCallback<String> callback) {
        Application context = ActivityStackManager.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        params.put("channel", channel);
        params.put("imei", ClickUtil.getImei(context));
        params.put("mac", ClickUtil.getMacAddress(context));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 512);
        post(apiBaseUrl, "getUserRiskStatus", params, callback);
    }

    public static void doCostAward(String userNumType, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", userNumType);
        post(apiBaseUrl, "doCostAward", params, callback);
    }

    public static void bindUserAccount(String cpAppUserId, String phone, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("cpAppUserId", cpAppUserId);
        params.put("phoneNum", phone);
        post(apiBaseUrl, "doUserAccountInfoBind", params, callback);
    }

    /**
     * Carries only orderId, with no appId or user id.
     */
    public static void getPayWithdrawDetails(String orderId, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        post(apiBaseUrl, "getPayWithdrawDetails", params, callback);
    }

    /**
     * Returns null at once when no traceId exists, instead of queuing. Otherwise it returns the
     * HttpResult from postSync directly, with an empty parameter map.
     */
    public static HttpResult getCosSign() {
        if (TextUtils.isEmpty(HttpPostClient.traceId)) {
            return null;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        return HttpPostClient.postSync(apiBaseUrl, "getCosSign", paramMap);
    }

    public static void getDrawProgress(int activityId, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        post(apiBaseUrl, "draw/getProgress", params, callback);
    }

    /**
     * sdkVersionName is a fixed literal, reused by reportDotAction and doCommonLoginHis.
     */
    public static void doFeedback(String content, String feedBackType, String phoneMsg, String questionStr,
                                  String imgUrl, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", content);
        params.put("feedBackType", feedBackType);
        params.put("phoneMsg", phoneMsg);
        params.put("questionStr", questionStr);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("sdkVersionName", "selftool_5.1.2_7264");
        params.put("imgUrl", imgUrl);
        post(apiBaseUrl, "doFeedbackInfo", params, callback);
    }

    /**
     * Sends the same device identifiers as the risk checks, plus eventName.
     */
    public static void reportCallbackEvent(String eventName, RequestCallback<String> callback) {
        Application context = ActivityStackManager.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        params.put("channel", channel);
        params.put("imei", ClickUtil.getImei(context));
        params.put("mac", ClickUtil.getMacAddress(context));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 512);
        params.put("eventName", eventName);
        post(apiBaseUrl, "callbackEvent", params, callback);
    }

    /**
     * Returns 0 until a syncUserInfo response has supplied a userId.
     */
    public static long getUserId() {
        return userId;
    }

    /**
     * Passes null parameters straight to postAsync, so this request skips the traceId queue.
     */
    public static void getServerTime(RequestCallback callback) {
        HttpPostClient.postAsync(apiBaseUrl, "getServerTime", null, callback);
    }

    /**
     * Compares the prefix strings chosen by init. Before init, baseHostPrefix is null and equals
     * returns false, so the prod-only guards do not block calls made before init.
     */
    public static boolean isFormalEnv() {
        return prodHostPrefix.equals(baseHostPrefix);
    }

    /**
     * Sends no user id; only the activity and app are identified.
     */
    public static void getPrizeConfig(int activityId, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        post(apiBaseUrl, "draw/getPrizeConfig", params, callback);
    }

    /**
     * amount is passed through as the caller's string, next to the common version and channel
     * fields.
     */
    public static void getCpaConfig(String amount, String param, String callbackUrl, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", callbackUrl);
        params.put("", param);
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("sdkVersionCode", 512);
        post(apiBaseUrl, "getCpaConfig", params, callback);
    }

    /**
     * totalDay is sent as an int along with the activity and user ids.
     */
    public static void doDrawCheckIn(int activityId, int totalDay, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", totalDay);
        post(apiBaseUrl, "draw/doCheckIn", params, callback);
    }

    /**
     * The appId argument shadows the field, so the caller's value is sent, not the one set by
     * init.
     */
    public static void doGoldConsume(String appId, String userGoldType, String awardValue, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardValue);
        params.put("", userGoldType);
        post(apiBaseUrl, "doGoldConsume", params, callback);
    }

    /**
     * Like getPrizeConfig, this call is keyed only by activity and app.
     */
    public static void getPrizeMsgList(int activityId, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        post(apiBaseUrl, "draw/getPrizeMsgList", params, callback);
    }

    /**
     * appId and appUserId are put after the advertiser fields, so they replace any entries with
     * the same keys that toMap returned.
     */
    public static void reportAdvertiserInfo(AdvertiserInfo info, RequestCallback<String> callback) {
        Map<String, Object> params = info.toMap();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        post(apiBaseUrl, "reportAdvertiserInfo", params, callback);
    }

    /**
     * Sends the same device identifier set as checkUserRiskStatus, but does not read the response.
     */
    public static void checkAdAbnormalUser(RequestCallback<String> callback) {
        Application ctx = ActivityStackManager.getApplication();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ctx)));
        map.put("channel", channel);
        map.put("imei", ClickUtil.getImei(ctx));
        map.put("mac", ClickUtil.getMacAddress(ctx));
        map.put("oaid", oaid);
        map.put("sdkVersionCode", 512);
        post(apiBaseUrl, "checkAdAbnormalUser", map, callback);
    }

    public static void getSysUserInfo(RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        post(apiBaseUrl, "getSysUserInfo", params, callback);
    }

    /**
     * Passing null makes getAdsRedpacketConfigForTest leave abTest out.
     */
    public static void getDefaultAdsRedpacketConfig(RequestCallback<String> callback) {
        getAdsRedpacketConfigForTest(null, callback);
    }

    /**
     * Posts to getExternalAdConfig; abTest is included only when it is non-empty.
     */
    public static void getAdsRedpacketConfigForTest(String abTest, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(abTest)) {
            params.put("abTest", abTest);
        }
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 512);
        post(apiBaseUrl, "getExternalAdConfig", params, callback);
    }

    /**
     * typeValue is fixed at 2 here. The appUserId entry always comes from getAppUserId, so the
     * appUserId argument is not sent under that key.
     */
    public static void getRedPacketConfigList(String appId, String appUserId, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", appUserId);
        params.put("typeValue", 2);
        params.put("appUserId", getAppUserId());
        post(apiBaseUrl, "getRedPacketConfigList", params, callback);
    }

    /**
     * Goes out through postAsync directly, without waiting for a traceId.
     */
    public static void getJsonParam(String appId, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        HttpPostClient.postAsync(apiBaseUrl, "getJsonParam", params, callback);
    }

    /**
     * isBind is sent as an int. originGoldValue and the WeChat fields pass through unchanged.
     */
    public static void doBindingUser(String appId, String originGoldValue, String wechatHeadImgUrl, String wechatNickname,
                                     String wechatOpenId, String wechatUnionId, int isBind, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("originGoldValue", originGoldValue);
        params.put("wechatHeadImgurl", wechatHeadImgUrl);
        params.put("wechatNickname", wechatNickname);
        params.put("wechatOpenId", wechatOpenId);
        params.put("wechatUnionId", wechatUnionId);
        params.put("", isBind);
        post(apiBaseUrl, "doBindingUser", params, callback);
    }

    /**
     * numType, num, appUserId and a millisecond timestamp are packed into one JSON object,
     * encrypted, and sent as encryptStr. If building or encrypting throws, the error is only
     * printed and the request is still sent without encryptStr.
     */
    public static void handleCommonUserNum(String numType, double numValue, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject iv = new JSONObject();
            // jsonObject and iv name the same object, so all four puts land in one payload.
            JSONObject jsonObject = iv;
            jsonObject.put("appUserId", getAppUserId());
            jsonObject.put("numType", numType);
            iv.put("num", numValue);
            iv.put("timestamp", System.currentTimeMillis());
            String encrypt = ParamEncryptor.encrypt(iv.toString(), "", "");

            params.put("encryptStr", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("sdkVersionCode", 512);

        post(apiBaseUrl, "handleCommonUserNum", params, callback);
    }

    /**
     * Sends numType in plain form; only the write path, handleCommonUserNum, encrypts its payload.
     */
    public static void getCommonUserNum(String numType, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 512);
        params.put("numType", numType);
        post(apiBaseUrl, "getCommonUserNum", params, callback);
    }

    /**
     * Encrypts configType, config, appUserId and a timestamp the same way handleCommonUserNum
     * does; an exception still leaves the request sent without encryptStr.
     */
    public static void setCommonUserConfig(String configType, String config, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject iv = new JSONObject();
            JSONObject jsonObject = iv;
            jsonObject.put("appUserId", getAppUserId());
            jsonObject.put("configType", configType);
            iv.put("config", config);
            iv.put("timestamp", System.currentTimeMillis());
            String encrypt = ParamEncryptor.encrypt(iv.toString(), "", "");

            params.put("encryptStr", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("sdkVersionCode", 512);

        post(apiBaseUrl, "setCommonUserConfig", params, callback);
    }

    /**
     * The plain read that pairs with setCommonUserConfig.
     */
    public static void getCommonUserConfig(String configType, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 512);
        params.put("configType", configType);
        post(apiBaseUrl, "getCommonUserConfig", params, callback);
    }

    /**
     * The encrypted payload carries gold and a timestamp; an encryption failure drops only
     * encryptStr, not the request.
     */
    public static void handleCommonUserGold(int goldValue, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject iv = new JSONObject();
            JSONObject jsonObject = iv;
            jsonObject.put("appUserId", getAppUserId());
            jsonObject.put("gold", goldValue);
            iv.put("timestamp", System.currentTimeMillis());
            String encrypt = ParamEncryptor.encrypt(iv.toString(), "", "");

            params.put("encryptStr", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("sdkVersionCode", 512);

        post(apiBaseUrl, "handleCommonUserGold", params, callback);
    }

    /**
     * The plain read that pairs with handleCommonUserGold.
     */
    public static void getCommonUserGold(RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 512);
        post(apiBaseUrl, "getCommonUserGold", params, callback);
    }

    /**
     * Sends only the common identity and version fields.
     */
    public static void getExitAdConfig(RequestCallback<String> callback) {
        Application ctx = ActivityStackManager.getApplication();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ctx)));
        map.put("channel", channel);
        map.put("sdkVersionCode", 512);
        post(apiBaseUrl, "getExitAdConfig", map, callback);
    }

    /**
     * typeValue is fixed at 3; the appUserId entry comes from getAppUserId, not from the argument.
     */
    public static void listPayWithdrawConfigList(String appId, String appUserId, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", appUserId);
        params.put("typeValue", 3);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("sdkVersionCode", 512);
        post(apiBaseUrl, "listPayWithdrawConfigList", params, callback);
    }

    /**
     * Delegates with withdrawType 1.
     */
    public static void getWithdrawConfigListWithDefaultType(String appId, String appUserId, RequestCallback<String> callback) {
        getWithdrawConfigList(appId, appUserId, 1, callback);
    }

    /**
     * withdrawType is sent as typeValue, so getWithdrawConfigListWithDefaultType sends typeValue
     * 1.
     */
    public static void getWithdrawConfigList(String appId, String appUserId, int withdrawType, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", appUserId);
        params.put("typeValue", withdrawType);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("sdkVersionCode", 512);
        post(apiBaseUrl, "getWithdrawConfigList", params, callback);
    }

    /**
     * typeValue is fixed at 1 here.
     */
    public static void getWithdrawWidgetsConfig(String appUserId, RequestCallback<String> callback) {
        Application ctx = ActivityStackManager.getApplication();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ctx)));
        map.put("channel", channel);
        map.put("sdkVersionCode", 512);
        map.put("", appUserId);
        map.put("typeValue", 1);
        post(apiBaseUrl, "getWithdrawWidgetsConfig", map, callback);
    }

    /**
     * pageNum goes out under the key current.
     */
    public static void getWithdrawList(String appId, String appUserId, int pageNum, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", appUserId);
        params.put("current", pageNum);
        params.put("appUserId", getAppUserId());
        post(apiBaseUrl, "getWithdrawList", params, callback);
    }

    /**
     * gvalue, inValue and the other strings pass through unchanged.
     */
    public static void doWithdrawApply(String appId, String gvalue, String userGoldType,
                                       String inValue, String exchangeAccount,
                                       String thirdTradeNo, int grade,
                                       RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("gvalue", gvalue);
        params.put("", userGoldType);
        params.put("inValue", inValue);
        params.put("", exchangeAccount);
        params.put("", thirdTradeNo);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("sdkVersionCode", 512);

        // grade is sent only when it is zero or more, so a caller passes a negative value, such as
        // -1, to leave it out.
        if (grade >= 0) {
            params.put("grade", grade);
        }
        post(apiBaseUrl, "doWithdrawApply", params, callback);
    }

    /**
     * adDraw is sent as a boolean.
     */
    public static void doDraw(int activityId, boolean useAdDraw, RequestCallback<String> callback) {

        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("adDraw", useAdDraw);
        post(apiBaseUrl, "draw/doDraw", params, callback);
    }

    /**
     * Calls sendOrQueue directly with repeatCount false, while every post call passes true; queued
     * or not, this request carries false.
     */
    public static void doRedPacketAward(String userGoldType, String awardValue, int configId,
                                        RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // awardValue is included only when it parses above zero: "0.5" is sent, "0" is left out.
        if (ParseUtils.toFloat(awardValue) > 0) {
            params.put("awardValue", awardValue);
        }
        // configId is sent only when positive, so 0 means "none".
        if (configId > 0) {
            params.put("configId", configId);
        }
        params.put("", userGoldType);
        sendOrQueue(apiBaseUrl, "doRedPacketAward", false, params, callback);
    }

    /**
     * Sends the red argument with the app and user ids.
     */
    public static void doRedPacketAwardByThere(String red, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", red);
        post(apiBaseUrl, "doRedPacketAwardByThere", params, callback);
    }

    /**
     * Sends only the app and user ids.
     */
    public static void getUserRedPacketInfo(RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        post(apiBaseUrl, "getUserRedPacketInfo", params, callback);
    }

    /**
     * Delegates with typeValue 1.
     */
    public static void awardGold(String appId, String userGoldType, String awardValue, RequestCallback<String> callback) {
        awardGoldWithType(appId, userGoldType, awardValue, "", 1, callback);
    }

    /**
     * appMaterielInfoId and typeValue are passed through as given.
     */
    public static void awardGoldWithType(String appId, String userGoldType, String awardValue, String appMaterielInfoId, int typeValue, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardValue);
        params.put("", userGoldType);
        params.put("", appMaterielInfoId);
        params.put("typeValue", typeValue);
        post(apiBaseUrl, "", params, callback);
    }

    /**
     * firstGold is sent as 1 or 0 under isNewUserGold. extraParams are added last, so they
     * override any of the fields above.
     */
    public static void doGoldAward(String appId, String userGoldType, boolean firstGold, Map<String, Object> extraParams, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", userGoldType);
        params.put("isNewUserGold", firstGold ? 1 : 0);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        params.put("sdkVersionCode", 512);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        post(apiBaseUrl, "v2/doGoldAward", params, callback);
    }

    /**
     * Sends only the app and user ids.
     */
    public static void clearCommonUserGoldCoin(RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        post(apiBaseUrl, "clearCommonUserGoldCoin", params, callback);
    }

    /**
     * Like the other draw endpoints, it uses the "draw/" path with the activity and user ids.
     */
    public static void getCheckInConfig(int activityId, RequestCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        post(apiBaseUrl, "draw/getCheckInConfig", params, callback);
    }

    /**
     * Builds a device and context snapshot for one action event. cliTimestamp is the client time
     * in milliseconds as a string. actionParams are merged last and override the built fields.
     */
    public static void reportDotAction(String actionId, DotAction actionParams, RequestCallback<String> callback) {
        Context ctx = ActivityStackManager.getApplication();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appReqType", "android");
        map.put("mac", ClickUtil.getMacAddress(ctx));
        map.put("appUserId", getAppUserId());
        map.put("", MachineUtils.getIpAddress(ctx));
        map.put("cliTimestamp", String.valueOf(System.currentTimeMillis()));
        map.put("deviceId", DeviceInfo.getAndroidId(ctx));
        // Holds the current traceId, which is empty while the request waits in the queue. Because
        // the key is present, syncUserInfo replaces it with the new traceId before sending.
        map.put("traceId", HttpPostClient.traceId);
        map.put("appPackageName", ctx.getPackageName());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ctx)));
        map.put("appVersionName", DeviceInfo.getVersionName(ctx));
        map.put("channel", channel);
        map.put("oaid", oaid);
        map.put("imei", ClickUtil.getImei(ctx));
        map.put("sdkVersionCode", 512);
        map.put("sdkVersionName", "selftool_5.1.2_7264");
        map.put("", actionId);
        map.put("internetType", NetworkUtil.getNetworkType(ctx));
        if (actionParams != null) {
            map.putAll(actionParams.toMap());
        }
        post(apiBaseUrl, "doDotAction", map, callback);
    }

    /**
     * Wraps the given sources in a new MultiRequestCollector. The method is generic in T, but it
     * returns the raw MultiRequestCollector type.
     */
    public static <T> MultiRequestCollector createCombinedRequest(AsyncSource<T>... sources) {
        return new MultiRequestCollector<>(sources);
    }

    /**
     * 上报设备信息并获取 traceId，成功后发送排队中的请求
     */
    public static void syncUserInfo(RequestCallback<String> callback) {
        // Returns early while a sync is in flight, so the many sendOrQueue calls made before the
        // first traceId start only one doCommonUserInfo request.
        if (userInfoSyncing) {
            return;
        }
        userInfoSyncing = true;
        Map<String, Object> params = new HashMap<>();
        Context ctx = ActivityStackManager.getApplication();
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("oaid", oaid);
        params.put("androidID", DeviceInfo.getAndroidId(ctx));
        params.put("mac", ClickUtil.getMacAddress(ctx));

        params.put("appUserId", getAppUserId());
        params.put("appPackageName", ctx.getPackageName());
        params.put("imei", ClickUtil.getImei(ctx));
        params.put("systemVersion", DeviceInfo.getSystemVersion());
        params.put("phoneBrand", Build.BRAND);
        params.put("phoneModel", Build.MODEL);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ctx)));
        params.put("sdkVersionCode", 512);

        // Sent through postAsync, not post, because sendOrQueue would only queue this request
        // while traceId is empty; going direct is what lets the first sync go out. repeatCount is
        // false here.
        HttpPostClient.postAsync(apiBaseUrl, "doCommonUserInfo", false, params, new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String msg) {
                // Cleared before parsing, so a malformed response still allows a later sync.
                userInfoSyncing = false;
                try {
                    JSONObject obj = new JSONObject(msg);
                    // optString gives "" when traceId is missing, and the empty check below then
                    // leaves the queue untouched.
                    HttpPostClient.traceId = obj.optString("traceId");
                    // 渠道匹配信息
                    boolean isMatched = obj.optBoolean("isMatched");
                    String channelId = obj.optString("channel");
                    String adPlatform = obj.optString("adPlatform");
                    String adChannel = obj.optString("adChannel");
                    String unionSite = obj.optString("unionSite");
                    // userId, isBindingUser and userStatus become 0 when their fields are missing,
                    // and these values are shared with every reader of this class.
                    userId = obj.optLong("userId");
                    isBindingUser = obj.optInt("isBindingUser");
                    userStatus = obj.optInt("userStatus");
                    // Channel attribution from the response is saved before the ad configuration
                    // is refreshed with the same isMatched flag.
                    ChannelManager.saveChannelInfo(isMatched, channelId, adChannel, adPlatform, unionSite);

                    AdConfigManager.getInstance().refreshAdConfig(isMatched);

                    // The queue is drained only with a non-empty traceId. Without one, queued
                    // requests stay until a later sync succeeds.
                    if (!TextUtils.isEmpty(HttpPostClient.traceId)) {
                        HttpPostClient.PostTask task;
                        // Polls from the head until the queue is empty, resubmitting each request
                        // in the order it was made.
                        while ((task = pendingRequests.poll()) != null) {
                            Map<String, Object> params = task.getParams();
                            // Only requests that already carried a traceId key, such as
                            // reportDotAction and doCommonLoginHis, get it replaced with the new
                            // value; others are submitted unchanged.
                            if (params != null && params.containsKey("traceId")) {
                                params.put("traceId", HttpPostClient.traceId);
                            }
                            HttpPostClient.submit(task);
                        }

                        // Runs after the queue drains. doCommonLoginHis goes through post, which
                        // now sends immediately because traceId is set.
                        AppConfigManager.fetchSdkInfo();
                        doCommonLoginHis(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The caller receives onSuccess even when the body could not be parsed.
                if (callback != null) {
                    callback.onSuccess(code, msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Clearing the flag on failure lets the next sendOrQueue call retry the sync.
                userInfoSyncing = false;
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Gathers login context: the signed-in user's id or "", location from LocationHelper, screen
     * size, network and device ids. The request goes through post, so it waits for a traceId.
     */
    public static void doCommonLoginHis(RequestCallback<String> callback) {
        String uid = "";

        if (UserInfoManager.getInstance().getUserInfo() != null) {
            uid = UserInfoManager.getInstance().getUserInfo().getUserId();
        }
        // Latitude and longitude are boxed Doubles and go into the map as returned.
        Double loclatitude = LocationHelper.getInstance().getLatitude();
        Double loclongitude = LocationHelper.getInstance().getLongitude();
        String position = LocationHelper.getInstance().getAdminArea();
        String position2 = LocationHelper.getInstance().getLocality();
        String position3 = LocationHelper.getInstance().getAddressLine();
        Context ctx = ActivityStackManager.getApplication();

        Map<String, Object> map = new HashMap<>();
        map.put("androidID", DeviceInfo.getAndroidId(ctx));
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("installedList", "no_need");
        // Root status is encoded as the string "1" or "0".
        map.put("isRoot", ClickUtil.isRooted() ? "1" : "0");
        map.put("", uid);
        map.put("traceId", HttpPostClient.traceId);
        map.put("appPackageName", ctx.getPackageName());
        map.put("appReqType", "android");
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ctx)));
        map.put("appVersionName", DeviceInfo.getVersionName(ctx));
        map.put("channel", channel);
        map.put("city", position2);
        // Screen height and width are read from ScreenUtils static fields and sent as strings.
        map.put("highScreen", String.valueOf(ScreenUtils.height));
        map.put("imei", ClickUtil.getImei(ctx));
        map.put("internetType", NetworkUtil.getNetworkType(ctx));
        map.put("latitude", loclatitude);
        map.put("longitude", loclongitude);
        // One MAC lookup feeds both the mac and the wifiMac entries.
        String mac = ClickUtil.getMacAddress(ctx);
        map.put("mac", mac);
        map.put("phoneBrand", Build.BRAND);
        map.put("phoneModel", Build.MODEL);
        map.put("position", position3);
        map.put("province", position);
        map.put("sdkVersionCode", 512);
        map.put("sdkVersionName", "selftool_5.1.2_7264");
        map.put("systemLang", ClickUtil.getLanguage());
        map.put("systemVersion", DeviceInfo.getSystemVersion());
        map.put("wideScreen", String.valueOf(ScreenUtils.width));
        map.put("wifiMac", mac);
        String ipAddress = MachineUtils.getIpAddress(ctx);
        // The IP address and the Wi-Fi name are added only when non-empty, so those keys are
        // missing otherwise.
        if (!TextUtils.isEmpty(ipAddress)) {
            map.put("", ipAddress);
        }
        String wifiName = ClickUtil.getWifiName(ctx);
        if (!TextUtils.isEmpty(wifiName)) {
            map.put("wifiName", wifiName);
        }

        post(apiBaseUrl, "doCommonLoginHis", map, callback);
    }

    /**
     * Passes every check to the platform's default X509 trust manager, so a chain is accepted or
     * rejected exactly as the system trust store decides.
     */
    public static class TrustAllCertsManager implements X509TrustManager {
        /**
         * Resolved once per instance at construction; the IllegalStateException thrown by
         * platformTrustManager makes construction fail.
         */
        private final X509TrustManager platformTrustManager = platformTrustManager();

        /**
         * Initialising the factory with a null KeyStore makes JSSE use the system's default trust
         * store. The method returns the first X509TrustManager the factory yields.
         */
        private static X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Factory errors are rethrown as IllegalStateException, wrapping the original
                // cause.
                throw new IllegalStateException(e);
            }
            // Reached only when the factory offers no X509TrustManager at all.
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Any CertificateException from the platform check propagates to the caller unchanged.
            platformTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // A server chain passes only if the platform manager accepts it; its exception is not
            // caught here.
            platformTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns the issuer list of the platform manager.
            return platformTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * Every request sent through post uses repeatCount true; doRedPacketAward calls sendOrQueue
     * directly to pass false.
     */
    private static void post(String baseUrl, String path, Map<String, Object> params, RequestCallback<String> callback) {
        sendOrQueue(baseUrl, path, true, params, callback);
    }

    // 没有 traceId 时先排队，并在允许时触发用户信息同步
    private static void sendOrQueue(String baseUrl, String path, boolean repeatCount, Map<String, Object> params, RequestCallback<String> callback) {
        // With no traceId, the request is stored with its full URL (baseUrl + path), its path,
        // parameters, repeatCount flag and callback. It waits in pendingRequests until
        // syncUserInfo drains the queue.
        if (TextUtils.isEmpty(HttpPostClient.traceId)) {
            pendingRequests.add(new HttpPostClient.PostTask(baseUrl + path, path, params, repeatCount, callback));
            // A sync is started from here only when StatementHelper.enabled is true. Otherwise
            // queued requests wait until syncUserInfo is called some other way.
            if (StatementHelper.enabled) {
                syncUserInfo(null);
            }
        } else {
            // With a traceId present the request is sent at once and never touches the queue.
            HttpPostClient.postAsync(baseUrl, path, repeatCount, params, callback);
        }
    }
}
