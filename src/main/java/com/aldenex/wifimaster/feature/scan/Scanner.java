/*
 * Declares a scan meant to run on a worker thread, reporting each found APK and then a completion
 * event to a listener.
 */
package com.aldenex.wifimaster.feature.scan;

import androidx.annotation.WorkerThread;

import com.aldenex.wifimaster.menu.record.ApkFoundEvent;
import com.aldenex.wifimaster.menu.record.ScanCompleteEvent;

public interface Scanner {

    @WorkerThread
    void scan(ScanListener listener);

    interface ScanListener {
        void onApkFound(ApkFoundEvent event);
        void onScanFinished(ScanCompleteEvent event);
    }
}
