/*
 * Delivers a float result on success, or an error message.
 */
package app.sdk.data;

public interface FloatCallback {
    void onSuccess(float data);
    void onError(String errorMsg);
}
