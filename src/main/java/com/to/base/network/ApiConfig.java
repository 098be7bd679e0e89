/*
 * Holds process-wide static API settings and builds the JSON bodies for a few endpoints, sending
 * each one through HttpClient.post. Each request URL is the Base64-decoded base address joined to
 * a Base64-decoded path. Request field names are also stored Base64-encoded and decoded on every
 * call. init must run before any request, because HttpClient signs with secretKey and
 * CommonHeaders reads secretKey and channel when it builds each request header.
 */
package com.to.base.network;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiConfig {

    /**
     * HttpClient signs and encrypts every POST with this key, and CommonHeaders sends it as
     * productId. If it is still null, the productId entry is left out.
     */
    public static String secretKey;
    public static boolean debugMode;
    /**
     * CommonHeaders adds this to the request header only when it is non-empty.
     */
    public static String channel;
    /**
     * Stored Base64-encoded; decodeBase64 decodes it again on every request rather than once here.
     */
    private static String baseUrl = "";


    /**
     * 初始化API配置
     *
     * @param secretKey 密钥
     */
    public static void init(String secretKey, boolean debugMode, String channel) {
        ApiConfig.secretKey = secretKey;
        ApiConfig.debugMode = debugMode;
        ApiConfig.channel = channel;
        // Chooses the base address by debugMode, so changing environments needs another init call.
        baseUrl = debugMode ? "" : "";
    }


    /**
     * 发送不带请求体和回调的请求
     */
    public static void sendBaseRequest() {
        // The body and callback are null. HttpClient still sends a wrapper that carries only
        // phead, and the result is dropped. A failure here still schedules retries, because post
        // enables autoRetry.
        String url = decodeBase64(baseUrl) + decodeBase64("");
        HttpClient.post(url, null, null);
    }

    /**
     * 上报
     *
     * @param schema  模式
     * @param life_id 唯一id
     * @param time_ms 时间
     * @param extra   额外数据
     */
    public static void postReport(String schema, String life_id, int time_ms, String extra, ResponseCallback callback) {
        // A JSONException is caught and printed, so the request still goes out with whatever
        // fields were put before it.
        JSONObject body = new JSONObject();

        try {
            // With org.json, putting a null value removes the key, so a null schema or life_id
            // leaves that field out of the body.
            body.put(decodeBase64(""), schema);
            body.put(decodeBase64(""), life_id);
            body.put(decodeBase64(""), time_ms);
            body.put(decodeBase64(""), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path differs per endpoint, but the base is the same shared baseUrl.
        String url = decodeBase64(baseUrl) + decodeBase64("");
        HttpClient.post(url, body, callback);
    }

    /**
     * Sends an empty info object, so the server receives only the common phead plus an empty info.
     */
    public static void requestWithCallback(ResponseCallback callback) {
        // 构建请求体
        JSONObject body = new JSONObject();
        String url = decodeBase64(baseUrl) + decodeBase64("");
        // 发送请求
        HttpClient.post(url, body, callback);
    }


    /**
     * A null coin_type throws a NullPointerException from toString(). That is not a JSONException,
     * so it escapes to the caller on the calling thread before anything is sent.
     */
    public static void postCoinRecord(int task_id, final CoinBusinessType coin_type, final int coin_amount,
                                      final String status, String error_info, String extra, ResponseCallback callback) {
        JSONObject body = new JSONObject();

        try {
            body.put(decodeBase64(""), task_id);
            body.put(decodeBase64(""), coin_type.toString());
            body.put(decodeBase64(""), coin_amount);
            body.put(decodeBase64(""), status);
            // A null error_info or extra simply drops that key from the body.
            body.put(decodeBase64(""), error_info);
            body.put(decodeBase64(""), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = decodeBase64(baseUrl) + decodeBase64("");
        HttpClient.post(url, body, callback);
    }

    /**
     * 对Base64编码字符串进行解码。
     *
     * @param encodedText 要解码的Base64编码字符串
     * @return 解码后的字符串
     */
    private static String decodeBase64(String encodedText) {
        // Base64解码
        byte[] encryptedBytes = android.util.Base64.decode(encodedText, android.util.Base64.DEFAULT);
        // Decodes with Base64.DEFAULT and builds the text with the platform default charset.
        // Malformed Base64 makes android.util.Base64.decode throw IllegalArgumentException on the
        // caller's thread.
        return new String(encryptedBytes);
    }

    private static final String KEY_DEVICE = "";
    private static final String KEY_USER_ID = "";
    private static final String KEY_ACCOUNT = "";
    private static final String KEY_TOKEN_TYPE = "";
    private static final String KEY_COIN_AMOUNT = "";
    private static final String KEY_COIN_STATUS = "";
    private static final String KEY_COIN_TYPE = "";
    private static final String KEY_COIN_NOTE = "";
    private static final String KEY_COIN_TIME = "";
    private static final String KEY_LIMIT = "";
    private static final String KEY_OFFSET = "";
    private static final String KEY_PAGE = "";
    private static final String KEY_TASK_ID = "";
    private static final String KEY_COIN_ID = "";
    private static final String KEY_STATUS = "";
    private static final String KEY_CHANNEL = "";
    private static final String KEY_RESULT = "";
    private static final String KEY_NAME = "";
    private static final String KEY_ACTION = "";
    private static final String KEY_SIGN = "";
    private static final String KEY_SOURCE = "";
    private static final String KEY_TICKET = "";
    private static final String KEY_TIMESTAMP = "";
    private static final String KEY_REPORT_NAME = "";
    private static final String KEY_REPORT_VALUE = "";
    private static final String KEY_REPORT_EXTRA = "";
    private static final String KEY_EXTRA = "";
}
