package app.sdk.data;

/**
 * Withdrawal result: a WithdrawItem on success, otherwise a short reason.
 */
public interface WithdrawCallbackB {
    /**
     * @param withdrawItem 提现信息
     */
    void onSuccess(WithdrawItem withdrawItem);

    /**
     * @param errorMsg 错误原因简要描述
     */
    void onError(String errorMsg);
}
