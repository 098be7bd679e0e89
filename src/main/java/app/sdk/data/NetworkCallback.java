/*
 * Delivers a response string, or a failure code with its message.
 */
package app.sdk.data;

public interface NetworkCallback {
    void onSuccess(String data);
    void onFailure(int errorCode, String errorMessage);
}
