package com.to.adsdk;

import com.to.base.common.Logger;
import com.to.base.common.RandomStringUtil;
import com.to.base.network2.DotAction;
import com.to.base.network2.UserApi;
import com.to.tosdk.ChannelInfo;

/**
 * Sends the ad lifecycle reports (request, load, error, show ...) that the loaders and wrappers
 * build as ChannelInfo, and hands out the trace ids that tie one ad's reports together.
 */
public class AdReporter {

    private static final String TAG = "AdReporter";

    /**
     * A fresh trace id for one ad request.
     */
    public static String generateId() {
        return RandomStringUtil.randomString(32);
    }

    /**
     * The event id travels as the action id, the trace id as its value and the scene as its
     * event name.
     */
    public static void report(ChannelInfo info) {
        Logger.debug("ToSdk", TAG, "report", info.getSubChannel(), info.getChannel(), info.getAdMedia(),
                info.getAdChannel());
        DotAction action = new DotAction.Builder()
                .setEventId(info.getSubChannel())
                .setValue(info.getChannel())
                .setEventName(info.getAdMedia())
                .build();
        UserApi.reportDotAction("", action, null);
    }
}
