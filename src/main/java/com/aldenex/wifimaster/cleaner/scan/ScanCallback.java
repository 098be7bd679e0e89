package com.aldenex.wifimaster.cleaner.scan;

import com.aldenex.wifimaster.clean.chat.JunkFile;

/**
 * Progress of a chat cache scan. type is the group a file belongs to (e.g. 4 images, 5 videos).
 */
public interface ScanCallback {

    void onFileFound(int type, JunkFile junkFile);

    /**
     * Called once a group has been scanned completely.
     */
    void onGroupScanned(int type);

    /**
     * Called once, after every group has been scanned.
     */
    void onScanFinished();
}
