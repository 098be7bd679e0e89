/*
 * Delivers a float cash amount on success, or an error message.
 */
package app.sdk.data;

public interface ProgressCallback {
    void onSuccess(float cashAmount);
    void onError(String errorMsg);
}
