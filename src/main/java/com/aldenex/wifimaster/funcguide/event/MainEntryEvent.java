package com.aldenex.wifimaster.funcguide.event;

/**
 * Posted when a function has finished; MainActivity answers with the guide to the next function.
 * entryKey names the finished function (e.g. "key_main_entry_cooling").
 */
public class MainEntryEvent {
    public final String entryKey;

    public MainEntryEvent(String entryKey) {
        this.entryKey = entryKey;
    }
}
