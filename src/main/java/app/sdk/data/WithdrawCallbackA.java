package app.sdk.data;

/**
 * Withdrawal result: the cash amount on success, otherwise a short reason.
 */
public interface WithdrawCallbackA {
    /**
     * @param cashAmount 提现金额
     */
    void onSuccess(float cashAmount);

    /**
     * @param errorMsg 错误原因简要描述
     */
    void onError(String errorMsg);
}
