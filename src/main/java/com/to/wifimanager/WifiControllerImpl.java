/*
 * Implements WifiController on the Android WifiManager held by WifiControllerBase. Connecting goes
 * through WifiConfigFactory, which adds a network configuration and returns its id; enableNetwork
 * then enables that id and a status message is sent through notifyStatus. The open, password and
 * plain enable paths all share this flow. init keeps one instance per application context in a
 * static field.
 */
package com.to.wifimanager;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiControllerImpl extends WifiControllerBase {
    public static final String UNKNOWN_SSID = "<unknown ssid>";

    private WifiControllerImpl(Context context) {
        super(context);
    }

    public static WifiController create(Context context) {
        return new WifiControllerImpl(context);
    }

    private static WifiControllerImpl shared;

    /**
     * Creates the app's controller on the first call and returns it; later calls return the same
     * one. It belongs to the Application object, so a new Application (as each test gets) gets a
     * new controller. The Wi-Fi screens' view models take it from here.
     */
    public static WifiController init(Context context) {
        // The cached controller's context is compared by identity with the application context, so
        // a new Application object leads to a new controller.
        if (shared == null || shared.context != context.getApplicationContext()) {
            shared = (WifiControllerImpl) create(context);
        }
        return shared;
    }

    @Override
    public List<WifiNetwork> getNetworks() {
        return networks;
    }

    @Override
    public boolean disconnect() {
        return wifiManager.disconnect();
    }

    @Override
    public void enableWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled( true);
        }
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    @Override
    public boolean enableNetwork(WifiNetwork wifiNetwork) {
        int netId = WifiConfigFactory.addNetwork(wifiManager, wifiNetwork, null);
        boolean ret = wifiManager.enableNetwork(netId, true);
        // The status is sent whatever enableNetwork returned, so listeners get it even when
        // enabling failed.
        notifyStatus(wifiNetwork.SSID(), "开始连接...");
        return ret;
    }

    @Override
    public void disableWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    @Override
    public void startScan() {
        wifiManager.startScan();
    }

    @Override
    public boolean connectWithPassword(WifiNetwork wifiNetwork, String password) {
        // Returns true without adding a configuration when the requested SSID equals the connected
        // SSID as the system reports it.
        if (wifiManager.getConnectionInfo() != null && wifiNetwork.SSID().equals(wifiManager.getConnectionInfo().getSSID())) {
            return true;
        }

        int netId = WifiConfigFactory.addNetwork(wifiManager, wifiNetwork, password);
        boolean ret = wifiManager.enableNetwork(netId, true);
        notifyStatus(wifiNetwork.SSID(), "开始连接...");
        return ret;
    }

    @Override
    public boolean connectOpen(WifiNetwork wifiNetwork) {
        // Passes a null password, so the same already-connected check and add-then-enable flow
        // apply.
        boolean ret = connectWithPassword(wifiNetwork, null);
        return ret;
    }


    public static String getCurrentSsid(Context context) {
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
        String ssid = null;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            // The system reports an SSID it can decode as text inside double quotes, so "\"Home\""
            // becomes Home; when there is no connection info, the method returns null.
            ssid = wifiInfo.getSSID().replace("\"", "");
        }

        return ssid;
    }

    @Override
    public boolean connectSaved(WifiNetwork wifiNetwork) {
        boolean ret = WifiConfigFactory.connectSaved(wifiManager, wifiNetwork);
        // Rereads the scan results so the scan result listener gets the list again after the
        // attempt.
        refreshNetworks();
        return ret;
    }
}
