/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: an error of a load or
 * playback.
 */
package com.anythink.core.api;

import adstub.AdStubViews;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The error of a request with no placement id. */
    public static AdError noPlacement() {
        return new AdError(String.valueOf(AdStubViews.ERROR_CODE), AdStubViews.ERROR_MSG);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /** No ad network took part, so there is no network code or message. */
    public String getPlatformCode() {
        return "";
    }

    public String getPlatformMSG() {
        return "";
    }

    /** The error as text, for logs. */
    public String printStackTrace() {
        return "code: " + code + ", desc: " + desc;
    }
}
