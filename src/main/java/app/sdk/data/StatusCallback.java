package app.sdk.data;

/**
 * Delivers a status code together with a data string, or an error message.
 */
public interface StatusCallback {
    /**
     * @param status 状态码
     */
    void onStatus(int status, String data);
    void onError(String errorMsg);
}
