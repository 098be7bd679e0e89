/*
 * Static wrappers around UserApi network calls that adapt its RequestCallback results to narrower
 * callbacks. Account binding forwards the code and body, the server-time call parses a JSON body
 * and reports only positive times, and feedback passes the caller's callback straight through.
 * Also exposes a constant buffer size and a flag that follows FirstInitHelper's first-day check.
 */
package com.to.tosdk;

import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;

import app.config4.FirstInitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteApi {

   public interface ResultCallback {
        void onSuccess2(int adjustId, String amount);
        void onFailure(int code, String msg);
    }

    public interface ServerTimeCallback {
        void onServerTime(long serverTime);
        void onFailure(int code, String msg);
    }

    /**
     * Binds the two ids through UserApi: the request's status code arrives as adjustId in
     * onSuccess2 and the response body as amount. A null callback drops both outcomes.
     */
    public static void postWithCallback(String afId, String februaryId, ResultCallback callback) {
        UserApi.bindUserAccount(afId, februaryId, new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                if (callback != null)
                    callback.onSuccess2(code, data);
            }

            @Override
            public void onFailure(int code, String error) {
                if (callback != null)
                    callback.onFailure(code, error);
            }
        });
    }

    public static int getBufferSize() {
        int POOL_SIZE = 512;
        return POOL_SIZE;
    }

    /**
     * Reads FirstInitHelper on every call, so the result can change from true to false during a
     * run.
     */
    public static boolean isEnabled() {
        return FirstInitHelper.isWithinFirstDay();
    }

    public static void init(){

    }

    /**
     * A body that fails to parse, lacks serverTime, or holds zero or a negative value leaves
     * serverTime at or below 0. That case is reported as failure code -999 instead of a time.
     */
    public static void fetchServerTime(ServerTimeCallback callback) {
        UserApi.getServerTime(new RequestCallback<String>() {
            
            @Override
            public void onSuccess(int statusCode, String responseData) {
                long serverTime = 0;
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    serverTime = jsonObject.optLong("serverTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    if (serverTime > 0) {
                        callback.onServerTime(serverTime);
                    } else {
                        callback.onFailure(-999, "no serverTime");
                    }
                }
            }

            // Network failures keep the UserApi status code and message unchanged.
            @Override
            public void onFailure(int statusCode, String msg) {
                if (callback != null) {
                    callback.onFailure(statusCode, msg);
                }
            }
        });
    }


    /**
     * Each argument goes to the doFeedback parameter of its name; questionStr is always empty. The
     * callback goes through unchanged, so any null handling is left to UserApi.
     */
    public static void postWithParams(String content,
                                      String contact,
                                      String imgFeedback,
                                      String typeFeedback,
                                      RequestCallback<String> callback
                                      ) {
        UserApi.doFeedback(content, typeFeedback, contact, "", imgFeedback, callback);
    }

}
