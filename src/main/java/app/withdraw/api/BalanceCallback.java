package app.withdraw.api;

/**
 * 余额回调接口
 */
public interface BalanceCallback {

    /**
     * 成功获取余额的回调方法
     * 
     * @param balance 余额
     */
    void onSuccess(float balance);

    /**
     * 获取余额失败的回调方法
     * 
     * @param error 错误信息
     */
    void onFailure(String error);
}
