/*
 * Callback that receives the new Wi-Fi state on each change.
 */
package com.to.wifimanager;

public interface WifiStateListener {
    void onWifiStateChanged(State state);
}
