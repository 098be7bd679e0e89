/*
 * Reports the plain outcome of an operation: success without data, or failure with a message.
 */
package sdk.withdraw.callback;

public interface ResultCallback {
    void onSuccess();
    void onFailure(String message);
}
