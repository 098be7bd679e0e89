package app.sdk.data;

/**
 * Delivers a result string (the ad chance config), or an error code and message.
 */
public interface StatusCallback {
    void onResult(String result);
    void onError(int code, String errorMsg);
}
