package com.aldenex.wifimaster.cleaner.event;

/**
 * Posted when a cleaner has found or freed space: key is the entry key of the cleaner (e.g.
 * "key_main_entry_short_video"), size the bytes it can still clean, showBadge true after a clean.
 */
public class ShortVideoEvent {
    public final String key;
    public final long size;
    public final boolean showBadge;

    public ShortVideoEvent(String key, long size, boolean showBadge) {
        this.key = key;
        this.size = size;
        this.showBadge = showBadge;
    }
}
