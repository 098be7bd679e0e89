package app.withdraw.api;

/**
 * 卡片奖励监听器接口
 */
public interface CardRewardListener {

    /**
     * 奖励成功时的回调方法
     *
     * @param amount 奖励金额
     * @param powderNum 奖励积分数量
     */
    void onReward(float amount, float powderNum);

    /**
     * 奖励失败时的回调方法
     *
     * @param error 错误信息
     */
    void onError(String error);

    /**
     * 关闭回调方法
     */
    void onClose();
}
