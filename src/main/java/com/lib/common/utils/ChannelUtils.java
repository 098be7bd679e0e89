/*
 * Reads the packaging channel of the installed app through ChannelReaderUtil and falls back to
 * DEFAULT_CHANNEL when none is found. The is* checks compare that channel against fixed channel
 * names.
 */
package com.lib.common.utils;

import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;
import com.lib.common.base.BaseApplication;

public class ChannelUtils {

    private static final String DEFAULT_CHANNEL = "topone";
    private static final String YYB_CHANNEL = "yyb";
    private static final String KSHOU_CHANNEL = "kshou";
    private static final String QUTT_CHANNEL = "qutt";
    private static final String GDT_CHANNEL = "gdt";

    public static String getChannel() {
        String channel = ChannelReaderUtil.getChannel(BaseApplication.getInstance());
        // Both null and empty count as missing, so callers never receive null.
        channel = TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL:channel;
        return channel;
    }

    public static boolean isYyb() {
        return isChannel(YYB_CHANNEL);
    }

    public static boolean isGdt() {
        return isChannel(GDT_CHANNEL);
    }

    public static boolean isKshou() {
        return isChannel(KSHOU_CHANNEL);
    }

    public static boolean isQutt() {
        return isChannel(QUTT_CHANNEL);
    }

    /**
     * Uses a substring match rather than equality, so a channel such as "yyb_01" counts as yyb.
     * The channel is read again on every call, and an empty target always gives false.
     */
    private static boolean isChannel(String targetChannel) {
        String currentChannel = getChannel();
        if (!TextUtils.isEmpty(targetChannel)) {
            return currentChannel.contains(targetChannel);
        }
        return false;
    }
}
