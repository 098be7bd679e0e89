package com.to.wifimanager;

import java.util.List;

/**
 * Wi-Fi control with listeners for scan results, network state, connection and Wi-Fi on/off state.
 * Obtained through WifiControllerImpl.create.
 */
public interface WifiController {
    void setScanResultListener(ScanResultListener listener);

    void setNetworkStateListener(NetworkStateListener listener);

    void setConnectListener(ConnectListener listener);

    void setWifiStateListener(WifiStateListener listener);

    List<WifiNetwork> getNetworks();

    boolean isWifiEnabled();

    void enableWifi();

    void disableWifi();

    boolean connectSaved(WifiNetwork wifiNetwork);

    boolean connectWithPassword(WifiNetwork wifiNetwork, String password);

    boolean enableNetwork(WifiNetwork wifiNetwork);

    boolean connectOpen(WifiNetwork wifiNetwork);

    boolean disconnect();

    WifiNetwork getCurrentNetwork();

    /**
     * Removes the saved configuration of the network. False when none was saved.
     */
    boolean forget(WifiNetwork wifiNetwork);

    /**
     * Reads the scan results again and passes them to the scan result listener.
     */
    void refreshNetworks();

    void destroy();
    void startScan();
}
