/*
 * Runs HTTP requests on a shared thread pool and always delivers results to callbacks on the main
 * thread. For each POST it builds a signed string from ApiConfig.secretKey and wraps the caller's
 * body with the common phead. It XOR-encrypts the JSON with the signed string, gzips it and sends
 * it as the form field data, with the same signed string in the AS header. A reply counts as
 * success only for HTTP 200 with res_status.rpc 200; then res_content is decoded with responseKey.
 * Failed POSTs sent through post are retried with increasing delays through RetryRequest and
 * scheduleRetry. GET requests send and return plain text with no retry.
 */
package com.to.base.network;

import android.os.Handler;
import android.os.Looper;

import com.to.base.common.Logger;
import com.to.base.common.XorCryptUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 用于处理线程管理和主线程上的结果通信的 HTTP 客户端
 */
public class HttpClient {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Cached pool: each request gets an idle or new thread, with no upper bound.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks and retry timers all run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared across POST and GET only to number log lines.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();
    public static String logTag = "http_post";
    /**
     * Decryption key for every response body. It differs from the per-request signed string used
     * to encrypt the request.
     */
    public static String responseKey = "YOUR_RESPONSE_KEY";

    /**
     * 通知成功回调
     *
     * @param callback 成功回调函数
     */
    private static void notifySuccess(final String requestNum, final ResponseCallback callback, final String response) {
        // Logs on the worker thread before switching threads; the callback itself runs later on
        // the main thread.
        Logger.debug(logTag, requestNum, "response", "success", response);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback means the result is only logged.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * 通知失败回调
     *
     * @param callback 失败回调函数
     */
    private static void notifyFailure(final String requestNum, final ResponseCallback callback, final String error) {
        Logger.debug(logTag, requestNum, "response", "fail", error);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * 加密并压缩请求数据
     *
     * @param plainText 原始数据
     * @param secretKey 加密密钥
     * @return 压缩后的加密数据字符串
     */
    private static String encodeRequestBody(String plainText, String secretKey) throws IOException {
        // XOR-encrypts first, then gzips the UTF-8 bytes. The gzip bytes become a string through
        // ISO-8859-1, which maps each byte 0–255 to one char, so decodeResponseBody can restore
        // them exactly.
        byte[] gzipBytes = GzipUtil.gzipCompress(XorCryptUtils.encrypt(plainText, secretKey).getBytes(UTF_8));
        return new String(gzipBytes, "ISO-8859-1");
    }

    /**
     * 解压缩并解密响应数据
     *
     * @param gzipText  gzip压缩后的数据字符串
     * @param secretKey 解密密钥
     * @return 解密后的数据字符串
     */
    private static String decodeResponseBody(String gzipText, String secretKey) throws IOException {
        // Reverses the request encoding: recover the bytes, gunzip, read as UTF-8, then
        // XOR-decrypt.
        byte[] gzipBytes = GzipUtil.gzipDecompress(gzipText.getBytes("ISO-8859-1"));
        return XorCryptUtils.decrypt(new String(gzipBytes, UTF_8), secretKey);
    }

    /**
     * 发送POST请求。
     *
     * @param urlString 请求 URL
     * @param body      请求体（JSONObject）
     * @param callback  回调函数，用于处理成功或失败
     */
    public static void post(final String urlString, final JSONObject body, final ResponseCallback<String> callback) {
        // The first attempt through post schedules retries on failure.
        postInternal(urlString, body, callback, true); // 调用内部方法，允许重试
    }

    /**
     * 重试 POST 请求
     * @param retryRequest 要重试的请求对象
     * @param callback     响应回调函数
     */
    public static void retry(RetryRequest retryRequest, final ResponseCallback callback) {
        // Attempts made by retry pass autoRetry as false, so they never start a second retry
        // chain. scheduleRetry's own callback continues the existing one.
        postInternal(retryRequest.url, retryRequest.body, callback, false); // 调用内部方法，不进行重试
    }

    /**
     * 发送 POST 请求的方法，处理重试逻辑。
     *
     * @param urlString 请求 URL
     * @param body      请求体（JSONObject）
     * @param callback  响应回调函数
     * @param autoRetry 是否自动重试
     */
    public static void postInternal(final String urlString, final JSONObject body, final ResponseCallback callback, final boolean autoRetry) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Produces a log label such as 【old-7】 for the seventh request.
                String requestNum = "【old-" + requestCounter.incrementAndGet() + "】";
                HttpURLConnection conn = null;
                try {
                    // Built anew on every attempt with a fresh UUID and timestamp, so each retry
                    // is signed again.
                    String secretKey = SignedBodyBuilder.buildSignedBody(ApiConfig.secretKey);
                    Logger.debug(logTag, requestNum, "URL", urlString);
                    // 构建请求体
                    JSONObject bodyObject = new JSONObject();
                    // The header is rebuilt per attempt as well. If body is null, putting it
                    // removes the info key.
                    bodyObject.put("phead", CommonHeaders.buildPhoneHead());
                    bodyObject.put("info", body);
                    String requestJson = bodyObject.toString();
                    Logger.debug(logTag, requestNum, "request", requestJson);
                    // The ISO-8859-1 text is percent-encoded as UTF-8, so each char above 0x7F
                    // becomes two escaped bytes.
                    String params = "data=" + URLEncoder.encode(encodeRequestBody(requestJson, secretKey), UTF_8.name());

                    // 创建 HTTP 连接
                    URL url = new URL(urlString);
                    conn = (HttpURLConnection) url.openConnection();

                    // 设置请求属性
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // 重要：设置密钥头
                    conn.setRequestProperty("AS", secretKey);
                    conn.setRequestMethod("POST");
                    // A 5-second connect and 8-second read timeout. Timeouts end up in the catch
                    // block and lead to a retry.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(8000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);

                    // 发送 POST 数据
                    PrintWriter osw = new PrintWriter(conn.getOutputStream());
                    osw.write(params);
                    osw.flush();
                    osw.close();

                    // 检查响应状态码
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        StringBuffer responseString = new StringBuffer();
                        String line;
                        // readLine drops line breaks, which does not affect the JSON parsing that
                        // follows.
                        while ((line = reader.readLine()) != null) {
                            responseString.append(line);
                        }
                        reader.close();
                        is.close();
                        JSONObject responseObject = new JSONObject(responseString.toString());

                        // 解析 rpc 状态码与消息
                        JSONObject resStatus = responseObject.optJSONObject("res_status");
                        int rpc = resStatus.optInt("rpc");
                        String rpm = resStatus.optString("rpm");
                        // HTTP 200 alone is not success; the server's own rpc code must also be
                        // 200.
                        if (rpc == 200) {
                            String content = responseObject.optString("res_content");
                            // 解密返回数据
                            String data = decodeResponseBody(content, HttpClient.responseKey);
                            notifySuccess(requestNum, callback, data);
                        } else {
                            // The message looks like "rpc code: 500 , msg", built from rpc and
                            // rpm.
                            notifyFailure(requestNum, callback, "rpc code: " + rpc + " , " + rpm);
                            // 失败时，触发重试逻辑
                            if (autoRetry) {
                                // Each failed original request starts a fresh RetryRequest with
                                // retryCount 0, keeping the caller's body object.
                                scheduleRetry(new RetryRequest(urlString, body));
                            }
                        }
                    } else {
                        // A second getResponseCode call returns the status already read, with no
                        // new request.
                        notifyFailure(requestNum, callback, "response err code: " + conn.getResponseCode());

                        // HTTP 请求失败时，也触发重试逻辑
                        if (autoRetry) {
                            scheduleRetry(new RetryRequest(urlString, body));
                        }
                    }
                } catch (final Exception e) {
                    // getMessage can be null, and that null is passed to onFailure.
                    notifyFailure(requestNum, callback, e.getMessage());
                    // 出现异常时，触发重试逻辑
                    if (autoRetry) {
                        scheduleRetry(new RetryRequest(urlString, body));
                    }
                } finally {
                    if (conn != null) {
                        // Runs on success, failure and exception alike.
                        conn.disconnect(); // 确保连接总是被关闭
                    }
                }
            }
        });
    }

    /**
     * 安排重试请求，处理失败的请求。
     *
     * @param retryRequest 要重试的请求对象
     */
    public static void scheduleRetry(final RetryRequest retryRequest) {
        // retryCount 0, 1 and 2 give delays of 5000, 10000 and 30000 ms; 3 gives -1. So after the
        // first attempt there are at most three retries, spread over about 45 seconds.
        int nextDelay = retryRequest.getNextDelay();
        if (nextDelay > 0) {
            Logger.debug("http_post", nextDelay + "毫秒后重试", retryRequest);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 重试逻辑
                    Logger.info("http_post", "第" + ((retryRequest.retryCount) + 1) + "次重试", retryRequest);
                    // Incremented before sending, so a failure of this attempt makes scheduleRetry
                    // read the next, longer delay.
                    retryRequest.incrementRetryCount();
                    // Retry results go to this internal callback, not to the original caller,
                    // whose callback only ever saw the first failure.
                    retry(retryRequest, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            Logger.info("http_post", "执行成功不再重试", retryRequest);
                        }

                        @Override
                        public void onFailure(String error) {
                            // Recursing here is the only way the chain continues. It stops once
                            // getNextDelay returns -1.
                            scheduleRetry(retryRequest);
                        }
                    });
                }
            }, retryRequest.getNextDelay());
        } else {
            Logger.debug("http_post", "重试次数超过限制，不再重试", retryRequest);
        }
    }

    /**
     * 发送 GET 请求。
     *
     * @param urlString 请求的 URL
     * @param callback  完成时要执行的回调
     */
    public static void get(final String urlString, final ResponseCallback callback) {
        // Unlike POST there is no phead, signing, encryption or retry; the raw response text goes
        // to the callback.
        Logger.debug(logTag, "URL", urlString);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String requestNum = "【old-" + requestCounter.incrementAndGet() + "】";
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(urlString);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Asks the server to close the connection instead of keeping it alive for
                    // reuse.
                    conn.setRequestProperty("Connection", "close");
                    conn.connect();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                        StringBuilder responseString = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            responseString.append(line);
                        }
                        reader.close();
                        is.close();
                        // Line breaks are dropped by readLine, so multi-line bodies arrive joined.
                        notifySuccess(requestNum, callback, responseString.toString());
                    } else {
                        notifyFailure(requestNum, callback, "response err code: " + conn.getResponseCode());
                    }
                } catch (Exception e) {
                    notifyFailure(requestNum, callback, e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
