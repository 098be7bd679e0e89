package com.to.base.network;

public interface ResponseCallback<T> {
    /**
     * 此回调接口的成功状态
     *
     * @param response 服务器响应
     */
    void onSuccess(T response);

    /**
     * 此回调接口的错误状态
     *
     * @param error 错误描述
     */
    void onFailure(String error);
}
