package app.withdraw.api;

/**
 * 该接口用于接收奖励回调
 */
public interface RewardCallback {

    /**
     * 当奖励发放时调用
     *
     * @param amount     奖励金额
     * @param viewDollar 红包余额
     */
    void onReward(float amount, float viewDollar);

    /**
     * 当发生错误时调用
     *
     * @param error 错误信息
     */
    void onError(String error);
}
