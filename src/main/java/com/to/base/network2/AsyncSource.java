package com.to.base.network2;

/**
 * One request of a combined request (UserApi.createCombinedRequest): it sends its request and
 * reports to the given callback.
 */
public interface AsyncSource<T> {

    void request(RequestCallback<T> callback);
}
