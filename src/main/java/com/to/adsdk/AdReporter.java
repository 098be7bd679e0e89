package com.to.adsdk;

import com.to.base.common.Logger;
import com.to.base.common.RandomStringUtil;
import com.to.base.network2.DotAction;
import com.to.base.network2.UserApi;
import com.to.tosdk.ChannelInfo;

import java.util.HashSet;
import java.util.Set;

import ad.abnormal.AbnormalUserChecker;

/**
 * Sends the ad lifecycle reports (request, load, error, show ...) that the loaders and wrappers
 * build as ChannelInfo, and hands out the trace ids that tie one ad's reports together.
 */
public class AdReporter {

    private static final String TAG = "AdReporter";
    private static final Set<String> shownTraceIds = new HashSet<>();
    private static final Set<String> clickedTraceIds = new HashSet<>();

    /**
     * A fresh trace id for one ad request.
     */
    public static String generateId() {
        return RandomStringUtil.randomString(32);
    }

    /**
     * The event id travels as the action id, the trace id as its value and the scene as its
     * event name. A show (9000000041) and a click (9000000042) also raise AbnormalUserChecker's
     * counts, once per trace id.
     */
    public static void report(ChannelInfo info) {
        if ("9000000041".equals(info.getSubChannel()) && shownTraceIds.add(info.getChannel())) {
            AbnormalUserChecker.getInstance().incrementShowCount();
        } else if ("9000000042".equals(info.getSubChannel()) && clickedTraceIds.add(info.getChannel())) {
            AbnormalUserChecker.getInstance().incrementClickCount();
        }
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
