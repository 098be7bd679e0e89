/*
 * Receives the loaded WithdrawInfo on success, or an error code with its message on failure.
 */
package sdk.withdraw.callback;

public interface WithdrawCallback {
    void onLoaded(WithdrawInfo balanceInfo);

    void onError(int code,String msg);
}
