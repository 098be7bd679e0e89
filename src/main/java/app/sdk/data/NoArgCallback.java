/*
 * Signals success without data, or failure with an error message.
 */
package app.sdk.data;

public interface NoArgCallback {
    void onSuccess();
    void onError(String errorMsg);
}
