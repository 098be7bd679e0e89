/*
 * Lazily reads the packaged channel string through ChannelReaderUtil and caches its channel and
 * adChannel parts in static fields. getAdChannel falls back to "to_unknown". The is* predicates
 * test an arbitrary string for a keyword, case-insensitively.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;

public class ChannelHelper {

    // 渠道
    public static String channel;
    private static String adChannel;
    private static final String GDT_KEYWORD = "gdt";
    private static final String JRTT_KEYWORD = "jrtt";
    private static final String PDD_KEYWORD = "pdd";
    private static final String KSHOU_KEYWORD = "kshou";

    public static void setAdChannel(String channel) {
        // A non-empty value set here makes getAdChannel skip parsing; a later getChannel call that
        // has to parse can still overwrite it.
        ChannelHelper.adChannel = channel;
    }

    public static boolean isPdd(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            // Substring match after lowercasing, e.g. "PDD_02" becomes "pdd_02", which contains
            // "pdd", giving true; null or empty input gives false.
            return channel.toLowerCase().contains(PDD_KEYWORD);
        }
        return false;
    }

    public static boolean isGdt(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel.toLowerCase().contains(GDT_KEYWORD);
        }
        return false;
    }

    public static boolean isJrtt(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel.toLowerCase().contains(JRTT_KEYWORD);
        }
        return false;
    }

    public static boolean isKshou(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel.toLowerCase().contains(KSHOU_KEYWORD);
        }
        return false;
    }


    // 渠道串格式为 "channel|adChannel"，只有一段时作为 adChannel
    private static void parseChannel(Context context) {
        String tempChannel = ChannelReaderUtil.getChannel(context);
        if (!TextUtils.isEmpty(tempChannel)) {
            // The pipe is escaped because split takes a regex. "a|b" gives channel "a" and
            // adChannel "b", and extra segments are ignored. Trailing empty parts are dropped, so
            // "a|" yields ["a"] and "a" becomes adChannel.
            String[] strings = tempChannel.split("\\|");
            if (strings.length >= 2) {
                channel = strings[0];
                adChannel = strings[1];
            } else if (strings.length == 1){
                // With a single segment, channel keeps whatever value it already had, possibly
                // null.
                adChannel = strings[0];
            }
        }
    }

    public static String getAdChannel(Context context) {
        // While adChannel stays empty, every call parses again, so an unreadable channel string is
        // re-read each time.
        if (TextUtils.isEmpty(adChannel)) {
            parseChannel(context);
        }

        if (TextUtils.isEmpty(adChannel)){
            return "to_unknown";
        }
        return adChannel;
    }

    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(channel)) {
            parseChannel(context);
        }

        // Can be null when the string had fewer than two segments or could not be read.
        return channel;
    }
}
