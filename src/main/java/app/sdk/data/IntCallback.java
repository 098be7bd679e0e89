/*
 * Delivers an int result on success, or an error message.
 */
package app.sdk.data;

public interface IntCallback {
    void onSuccess(int data);
    void onError(String errorMsg);
}
