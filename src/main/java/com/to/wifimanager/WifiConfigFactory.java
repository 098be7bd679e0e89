package com.to.wifimanager;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Builds and looks up the WifiConfiguration of a network, matched by its quoted SSID.
 */
public class WifiConfigFactory {

    /**
     * Adds a configuration for the network and returns its network id, or -1 when WifiManager
     * refuses it. A null password, or a network without security, gives an open configuration.
     */
    public static int addNetwork(WifiManager wifiManager, WifiNetwork wifiNetwork, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = wifiNetwork.SSID();
        String capabilities = wifiNetwork.capabilities();
        if (password == null || !wifiNetwork.isEncrypt()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (capabilities.contains("WEP")) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            // A WPA3-only network (SAE without PSK) takes SAE; a PSK config cannot join it.
            config.allowedKeyManagement.set(capabilities.contains("SAE") && !capabilities.contains("PSK")
                    ? WifiConfiguration.KeyMgmt.SAE : WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return wifiManager.addNetwork(config);
    }

    /**
     * Enables the saved configuration of the network. False when none is saved.
     */
    public static boolean connectSaved(WifiManager wifiManager, WifiNetwork wifiNetwork) {
        WifiConfiguration config = findSaved(wifiManager, wifiNetwork);
        return config != null && wifiManager.enableNetwork(config.networkId, true);
    }

    /**
     * Removes every saved configuration of the network. False when none was saved or one could
     * not be removed.
     */
    public static boolean removeSaved(WifiManager wifiManager, WifiNetwork wifiNetwork) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        boolean removed = false;
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (wifiNetwork.SSID().equals(config.SSID)) {
                    if (!wifiManager.removeNetwork(config.networkId)) {
                        return false;
                    }
                    removed = true;
                }
            }
        }
        if (removed) {
            wifiManager.saveConfiguration();
        }
        return removed;
    }

    private static WifiConfiguration findSaved(WifiManager wifiManager, WifiNetwork wifiNetwork) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (wifiNetwork.SSID().equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }
}
