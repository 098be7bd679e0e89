/*
 * Events of the statement flow: agree, disagree, close, shown and dismissed.
 */
package com.to.tosdk.statement;

/**
 * @Description 应用声明回调
 */
public interface StatementCallback {
    void onAgreed(boolean fromDialog);

    void onDisagree();

    void onClose();

    void onShown();

    void onDismiss();
}
