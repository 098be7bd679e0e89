/*
 * Delivers a float value on success, otherwise an error message.
 */
package app.sdk.data;

public interface FloatStringCallback {
    void onSuccess(float data);
    void onError(String errorMsg);
}
