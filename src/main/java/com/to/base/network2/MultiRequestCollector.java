/*
 * Runs several AsyncSource requests at once and reports one combined result. Each completion,
 * success or failure, counts toward totalCount. When the last one arrives, the callback gets every
 * collected result, or the last failure if nothing succeeded.
 */
package com.to.base.network2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiRequestCollector<T> {

    private int totalCount;
    private int completedCount;
    private ResultCallback<T> callback;
    private List<T> results = new ArrayList<>();
    private List<AsyncSource> requests = new ArrayList<>();

    public MultiRequestCollector(AsyncSource... requests) {
        this.totalCount = requests.length;
        Collections.addAll(this.requests, requests);
    }

    /**
     * The counting methods are synchronized because sources may complete on different threads, and
     * the callback runs on whichever thread delivers the last completion. Results come in
     * completion order, not source order. For example, three sources with one failure give
     * onSuccess with two results. With no sources, the callback is never called.
     */
    public void start(ResultCallback callback) {
        this.callback = callback;
        for (int i = 0; i < requests.size(); i++) {
            AsyncSource asyncSource = requests.get(i);
            asyncSource.request(new RequestCallback<T>() {

                @Override
                public void onFailure(int status, String msg) {
                    onItemFailed(status, msg);
                }

                @Override
                public void onSuccess(int status, T httpResult) {
                    onItemSucceeded(httpResult);
                }

            });
        }
    }

    private synchronized void onItemSucceeded(T httpResult) {
        completedCount++;
        results.add(httpResult);
        if (completedCount == totalCount) {
            if (callback != null) {
                callback.onSuccess(results);
            }
        }
    }

    private synchronized void onItemFailed(int status, String msg) {
        completedCount++;
        if (completedCount == totalCount) {
            if (callback != null) {
                if (!results.isEmpty()) {
                    callback.onSuccess(results);
                } else {
                    callback.onFailure(status, msg);
                }
            }
        }
    }

}
