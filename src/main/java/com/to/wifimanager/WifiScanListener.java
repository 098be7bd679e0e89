/*
 * Callback that receives the list of Wi-Fi networks found by a scan.
 */
package com.to.wifimanager;

import java.util.List;

public interface WifiScanListener {
    void onScanResults(List<WifiNetwork> results);
}
