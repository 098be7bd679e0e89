/*
 * Receives the user's choice in the quit popup: confirm exit, or cancel.
 */
package com.to.tosdk.exit;

/**
 * @Description 退出弹窗回调
 */
public interface QuitPopupCallback {

    void onConfirm();

    void onCancel();
}
