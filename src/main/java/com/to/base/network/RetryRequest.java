/*
 * Holds one POST that failed, its URL, body and how many retries have run, and maps that count to
 * the next delay from a fixed table. HttpClient.scheduleRetry reads the delay, increments the
 * count and resends, until getNextDelay returns -1.
 */
package com.to.base.network;

import org.json.JSONObject;

/**
 * 重试请求类，封装需要重试的 API 请求。
 */
public class RetryRequest {
    public static final int MAX_RETRIES = 3; // 最大重试次数（3次）
    /**
     * Indexed by retryCount; its length matches MAX_RETRIES, so every count below the limit has a
     * delay.
     */
    public static final int[] RETRY_DELAYS_MS = {5000, 10000, 30000}; // 重试延迟（毫秒）

    /**
     * Changed only through incrementRetryCount, but read directly in the HttpClient log line.
     */
    public int retryCount;         // 当前已重试次数
    public String url;             // 请求 URL
    public JSONObject body;        // 请求体

    public RetryRequest(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof RetryRequest) {
            RetryRequest req = (RetryRequest) obj;
            // The URL is compared by value and the body by reference, so separate JSONObjects with
            // the same content are not equal. A null url on the argument throws.
            return req.url.equals(this.url) && req.body == this.body;
        }
        return false;
    }

    /**
     * 增加重试计数。
     */
    public synchronized void incrementRetryCount() {
        this.retryCount++;
    }

    /**
     * 获取下一个重试延迟时间。
     *
     * @return 延迟时间（毫秒），如果达到最大重试次数则返回 -1
     */
    public synchronized int getNextDelay() {
        try {
            // Example: retryCount 1 gives 10000, and retryCount 3 or more gives -1.
            return retryCount >= MAX_RETRIES ? -1 : RETRY_DELAYS_MS[retryCount];
        } catch (Exception e) {
            // Also covers a negative retryCount, which would index out of bounds.
            return -1;
        }
    }

    @Override
    public String toString() {
        // Used by log lines to print the request body, or "{}" when there is none.
        return body == null ? "{}" : body.toString();
    }
}
