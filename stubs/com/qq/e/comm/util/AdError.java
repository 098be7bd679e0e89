/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: an error of a load or
 * playback.
 */
package com.qq.e.comm.util;

import adstub.AdStubViews;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The error of a request with no placement id. */
    public static AdError noPlacement() {
        return new AdError(AdStubViews.ERROR_CODE, AdStubViews.ERROR_MSG);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
