/*
 * Sends signed JSON POST requests and hands back the decrypted response. postSync does this on the
 * calling thread; PostTask does it on a thread pool and posts the result to the main thread.
 * postRequest wraps the caller's parameters in an envelope with the api name, caller id, random
 * request id, time, trace id and a SignUtil signature. On HTTP 200 with a body status of 200 it
 * decrypts "data" using the key and IV set through setAesKeys. When retry is on, PostTask retries
 * transport-level failures after 5, 10 and 30 seconds, but reports a body status other than 200 at
 * once.
 */
package com.to.base.network2;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.to.base.common.Logger;
import com.to.base.common.RandomStringUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class HttpPostClient {

    public static String TAG = "http_post2";
    /**
     * With 5 core threads and a bounded queue of 1024, ThreadPoolExecutor adds threads, up to 200,
     * only after the queue is full. Past that point execute throws RejectedExecutionException
     * under the default policy.
     */
    private static ExecutorService mExecutor = new ThreadPoolExecutor(5, 200, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024), new ThreadFactoryBuilder().setNameFormat("http-pool-%d").build());
    public static boolean newUser = false;

    /**
     * Bound to the main looper, so every callback and every retry timer runs on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A shared counter that numbers each request for its log tag, such as 【7】, so that the log
     * lines of one request can be matched.
     */
    private static AtomicInteger atomicInteger = new AtomicInteger();
    /**
     * Copied into each request envelope as "traceId" and therefore also fed into the signature.
     */
    public static String traceId = "";

    public static final class PostTask implements Runnable {
        /**
         * The delay before retry n is retryDelaysMs[n-1], and the array length caps the retries at
         * three.
         */
        static final int[] retryDelaysMs = {5000, 10000, 30000};
        static final int retryDelayCount = retryDelaysMs.length;

        /**
         * Counts the retries started so far, beginning at 0, and indexes retryDelaysMs.
         */
        int attempt;
        private String url;
        private String apiName;
        private Map<String, Object> params;
        private boolean retry;
        private RequestCallback<String> callback;
        private String tag;

        public PostTask(String url, String apiName, Map<String, Object> params, boolean retry, RequestCallback<String> callback) {
            this.url = url;
            this.apiName = apiName;
            this.params = params;
            this.retry = retry;
            this.callback = callback;
            // The tag is fixed at construction, so every retry of one task logs under the same
            // number.
            this.tag = "【" + atomicInteger.incrementAndGet() + "】";
        }

        @Override
        public void run() {
            final HttpResult httpResult = postRequest(tag, url, apiName, params);
            // There are two kinds of failure. A result that reports success but whose body status
            // is not 200 is an answer from the server and goes straight to onFailure. A result
            // that does not report success goes through the retry path.
            if (httpResult.isSuccess()) {
                final int status = httpResult.status;
                if (status == 200) {
                    notifySuccess(status, httpResult.data);
                } else {
                    notifyFailure(status, httpResult.msg);
                }
            } else {
                int httpCode = httpResult.httpCode;
                String responseMessage = httpResult.responseMessage;
                retryOrNotifyFailure(httpCode, responseMessage);
            }
        }

        /**
         * Trace with retry on: the first failure sees attempt 0 < 3, waits 5000 ms, sets attempt
         * to 1 and resubmits the task. Later failures wait 10000 ms and then 30000 ms. The fourth
         * failure sees attempt 3 and reports onFailure, so one request is sent at most four times.
         * With retry off, the first failure is reported.
         */
        private void retryOrNotifyFailure(int httpCode, String responseMessage) {
            if (retry && attempt < retryDelayCount) {
                final int delay = retryDelaysMs[attempt];
                Logger.debug(TAG, tag, httpCode, responseMessage, delay / 1000 + "秒后进行第" + (attempt + 1) + "次重试");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented only when the retry actually starts, so the delay above was
                        // chosen from the previous value.
                        attempt = attempt + 1;
                        Logger.debug(TAG, tag, "开始第" + attempt + "次重试");
                        // The same PostTask instance is resubmitted. Its params map, which already
                        // holds "linkFlag" and the blank-filled values, is sent again, while
                        // requestId, time and sign are built anew.
                        mExecutor.execute(PostTask.this);
                    }
                }, delay);
            } else {
                notifyFailure(httpCode, responseMessage);
            }
        }

        /**
         * Posted to the main thread. With a null callback the result is dropped after logging.
         */
        private void notifyFailure(final int status, final String msg) {
            Logger.debug(TAG, tag, "response", "fail", status, msg);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(status, msg);
                    }
                }
            });
        }

        /**
         * Receives the plaintext returned by AesDecryptor, which is logged here in full.
         */
        private void notifySuccess(final int status, final String decrypt) {
            Logger.debug(TAG, tag, "response(decrypt)", "success", decrypt);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(status, decrypt);
                    }
                }
            });
        }

        public Map<String, Object> getParams() {
            return params;
        }

    }

    /**
     * Changes the caller's map: null values become empty strings and "linkFlag" is set to "1", so
     * the same keys appear in both the signature and the "param" object. A null map is replaced by
     * a new one.
     */
    private static final HttpResult postRequest(String tag, String url, String apiName, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String k = entry.getKey();
            Object v = entry.getValue();
            if (v == null) {
                params.put(k, "");
            }
        }
        params.put("linkFlag", "1");

        HttpURLConnection conn = null;
        HttpResult httpResult = null;
        try {
            Logger.debug(TAG, tag, "URL", url);

            JSONObject allJsonObj = new JSONObject();
            allJsonObj.put("api", apiName);
            allJsonObj.put("caller", UserApi.appId);
            allJsonObj.put("requestId", RandomStringUtil.randomString(8).toUpperCase());
            allJsonObj.put("time", String.valueOf(System.currentTimeMillis()));
            allJsonObj.put("traceId", traceId);
            // Signed before "sign" and "param" are added, because signParams copies every key then
            // present in allJsonObj. Reordering these steps changes what gets signed.
            String sign = signParams(allJsonObj, params);
            allJsonObj.put("sign", sign);

            JSONObject paramJsonObj = new JSONObject();
            entrySet = params.entrySet();
            for (Map.Entry<String, Object> next : entrySet) {
                paramJsonObj.put(next.getKey(), next.getValue());
            }
            allJsonObj.put("param", paramJsonObj);

            String request = allJsonObj.toString();
            Logger.debug(TAG, tag, "request", request);

            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestMethod("POST");
            // These timeouts bound how long a failing attempt lasts before the retry path runs.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            PrintWriter writer = new PrintWriter(conn.getOutputStream());
            writer.write(request);
            writer.flush();
            writer.close();

            // Only HTTP 200 reads the body. Any other code keeps the server's response message and
            // sets status -1.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line = null;
                StringBuffer response = new StringBuffer();
                // readLine strips line endings, so the body is joined without newlines before it
                // is parsed as JSON.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                in.close();

                JSONObject responseJson = new JSONObject(response.toString());
                int status = responseJson.optInt("status");
                String msg = responseJson.optString("msg");

                String dataDecrypt = null;
                // Only a body status of 200 has its "data" decrypted. Otherwise data stays null
                // and msg carries the server's text.
                if (status == 200) {
                    String data = responseJson.optString("data");
                    dataDecrypt = AesDecryptor.decrypt(data, aesRespKey, aesRespIv);
                }
                httpResult = new HttpResult(responseCode, null, status, msg, dataDecrypt);
            } else {
                String responseMessage = conn.getResponseMessage();
                httpResult = new HttpResult(responseCode, responseMessage, -1, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage();
            httpResult = new HttpResult(-1, msg, -1, null, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return httpResult;
    }

    /**
     * Merges the envelope fields and the request params into one map for SignUtil. Params are
     * added last, so a param sharing a name with an envelope key such as "time" replaces that key
     * in the signed map, while the envelope keeps its own value.
     */
    private static String signParams(JSONObject allJsonObj, Map<String, Object> params) {
        Map<String, Object> allParams = new HashMap<String, Object>();
        Iterator<String> keys = allJsonObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = allJsonObj.opt(key);
            allParams.put(key, value);
        }
        if (params != null) {
            if (!params.isEmpty()) {
                allParams.putAll(params);
            }
        }
        return SignUtil.sign(allParams, UserApi.altPathPrefix);
    }

    /**
     * The response decryption key and IV, read on every request that gets a body status of 200.
     * setAesKeys replaces them for all later requests.
     */
    private static String aesRespKey = "AES_RESP_KEY";
    private static String aesRespIv = "AES_RESP_IV";

    public static final void setAesKeys(String key, String iv) {
        aesRespKey = key;
        aesRespIv = iv;
    }

    /**
     * Retry is on by default. The URL is domain and apiName joined directly, so domain must end
     * with whatever separator the path needs.
     */
    public static final void postAsync(String domain, String apiName, Map<String, Object> params, RequestCallback<String> callback) {
        PostTask task = new PostTask(domain + apiName, apiName, params, true, callback);
        submit(task);
    }

    public static final void postAsync(String domain, String apiName, boolean retry, Map<String, Object> params, RequestCallback<String> callback) {
        PostTask task = new PostTask(domain + apiName, apiName, params, retry, callback);
        submit(task);
    }

    public static final void submit(PostTask task) {
        mExecutor.execute(task);
    }

    /**
     * Runs on the calling thread with no retry and no hop to the main thread, and returns the raw
     * HttpResult. On Android it must not be called from the main thread.
     */
    public static final HttpResult postSync(String domain, String apiName, Map<String, Object> params) {
        String sn = "【" + atomicInteger.incrementAndGet() + "】";
        String url = domain + apiName;
        HttpResult httpResult = postRequest(sn, url, apiName, params);
        return httpResult;
    }


}
