package com.to.base.network2;

import java.util.List;

/**
 * Outcome of a combined request: the results of the requests that succeeded, or the status and
 * message of the last failure when all failed.
 */
public interface ResultCallback<T> {

    void onSuccess(List<T> results);

    void onFailure(int status, String msg);
}
