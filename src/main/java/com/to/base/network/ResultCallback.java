/*
 * Reports an operation's outcome, either a typed value on success or a text message on failure.
 */
package com.to.base.network;

public interface ResultCallback<T> {

    void onSuccess(T var);

    void onFailure(String msg);
}
