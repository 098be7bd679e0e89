/*
 * Base for ad loaders that implement AdLoaderApi. It holds the negative error codes and messages
 * that loaders put into error callbacks when a load cannot go ahead, and a report helper that
 * forwards an already built ChannelInfo to AdReporter.
 */
package com.to.adsdk.gdt;

import com.to.adsdk.AdReporter;
import com.to.tosdk.ChannelInfo;

public abstract class AbstractAdLoader implements AdLoaderApi {
    public static final String TAG = "BaseAdLoader";

    /**
     * Codes are distinct negative values between -9999 and -9990. GdtAdLoader turns them into
     * strings with String.valueOf before placing them in AdErrorInfo, so -9995 travels as "-9995".
     */
    public static final int CODE_AD_VIEW_NULL = -9990;
    public static final String MSG_AD_VIEW_NULL = "ad view is null";

    public static final String MSG_AD_EMPTY = "ad is empty";

    public static final String MSG_BAD_CONFIG = "no or wrong ad config";

    public static final int CODE_CONTEXT_NOT_ACTIVITY = -9993;
    public static final String MSG_CONTEXT_NOT_ACTIVITY = "context must be Activity";

    public static final int CODE_AD_NOT_READY = -9998;
    public static final String MSG_AD_NOT_READY = "ad not ready";

    public static final int CODE_SDK_NOT_INITIALIZED = -9994;

    public static final int CODE_NO_AD_CONFIG = -9992;

    public static final int CODE_NO_IMPLEMENTATION = -9995;
    public static final String MSG_NO_IMPLEMENTATION = "method no implementation";

    public static final int CODE_TIME_OUT = -9996;
    public static final String MSG_TIME_OUT = "time out";

    public static final int CODE_AD_ABNORMAL = -9999;
    public static final String MSG_AD_ABNORMAL = "ad abnormal";

    public static final int CODE_AD_RENDER_ERROR = -9991;
    public static final String MSG_AD_RENDER_ERROR = "ad render error";

    /**
     * Callers build channelInfo first, as GdtAdLoader.reportRequest does with its builder.
     */
    public void report(ChannelInfo channelInfo) {
        AdReporter.report(channelInfo);
    }
}
