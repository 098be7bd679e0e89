/*
 * Completion callback: success with no data, or an error code and message.
 */
package app.sdk.data;

public interface ErrorCallback {
    void onSuccess();
    void onError(int errorCode, String errorMsg);
}
