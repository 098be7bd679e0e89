package com.to.wifimanager;

/**
 * Receives the progress of a connection attempt, e.g. "开始连接..." when it is started.
 */
public interface ConnectListener {
    void onConnectStatus(String ssid, String status);
}
