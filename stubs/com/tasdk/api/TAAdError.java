/*
 * Stand-in for the TA ad SDK (com.tasdk), which no Maven registry serves: an error of a load or
 * playback.
 */
package com.tasdk.api;

import adstub.AdStubViews;

public class TAAdError {
    private final String code;
    private final String msg;

    public TAAdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** The error of a request with no placement id. */
    public static TAAdError noPlacement() {
        return new TAAdError(String.valueOf(AdStubViews.ERROR_CODE), AdStubViews.ERROR_MSG);
    }

    public String getAdPlacementErrorCode() {
        return code;
    }

    /** No ad source took part, so its code and message are the placement's. */
    public String getAdSourceErrorCode() {
        return code;
    }

    public String getAdSourceErrorMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "TAAdError{code=" + code + ", msg=" + msg + "}";
    }
}
