/*
 * Callback pair for a scanned size and for each junk file found.
 */
package com.aldenex.wifimaster.cleaner.scan;

import com.aldenex.wifimaster.clean.chat.JunkFile;

public interface ScanListener {

    void onSize(long size);

    void onFileFound(JunkFile junkFile);

}
