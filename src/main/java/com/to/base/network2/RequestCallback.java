package com.to.base.network2;

/**
 * Result of one request to the server. onSuccess gets the body status (200) and the decrypted
 * "data"; onFailure gets the body status and "msg", or the HTTP code and message, or -1 and the
 * exception message.
 */
public interface RequestCallback<T> {

    void onSuccess(int status, T data);

    void onFailure(int status, String msg);
}
