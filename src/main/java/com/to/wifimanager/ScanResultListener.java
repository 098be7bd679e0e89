/*
 * Callback that receives the list of Wi-Fi networks found by a scan.
 */
package com.to.wifimanager;

import java.util.List;

public interface ScanResultListener {
    void onScanResults(List<WifiNetwork> list);
}
