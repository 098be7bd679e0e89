package com.to.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the WifiManager and the scanned networks, and turns the system's Wi-Fi broadcasts into
 * the listener callbacks. The broadcasts are received from construction until destroy.
 */
public abstract class WifiControllerBase implements WifiController {
    protected final Context context;
    protected final WifiManager wifiManager;
    /**
     * The last scan, one entry per name (the strongest), strongest first. Rebuilt in place by
     * refreshNetworks.
     */
    protected final List<WifiNetwork> networks = new ArrayList<>();

    private ScanResultListener scanResultListener;
    private NetworkStateListener networkStateListener;
    private ConnectListener connectListener;
    private WifiStateListener wifiStateListener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                State state = toState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
                if (wifiStateListener != null) {
                    wifiStateListener.onWifiStateChanged(state);
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                refreshNetworks();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // The connected flags of the list change with the connection, so the list is
                // rebuilt before the state is passed on.
                refreshNetworks();
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && networkStateListener != null) {
                    networkStateListener.onNetworkStateChanged(info.getDetailedState());
                }
            }
        }
    };

    protected WifiControllerBase(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.context.registerReceiver(receiver, filter);
        refreshNetworks();
    }

    private static State toState(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                return State.DISABLING;
            case WifiManager.WIFI_STATE_DISABLED:
                return State.DISABLED;
            case WifiManager.WIFI_STATE_ENABLING:
                return State.ENABLING;
            case WifiManager.WIFI_STATE_ENABLED:
                return State.ENABLED;
            default:
                return State.UNKNOWN;
        }
    }

    /**
     * Rebuilds the list from the scan results WifiManager holds now and hands a copy to the scan
     * result listener, one row per access point (BSSID). Networks without a name are left out.
     */
    @Override
    public void refreshNetworks() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String currentSsid = info != null && info.getNetworkId() != -1 ? info.getSSID() : null;
        Map<String, WifiNetwork> byBssid = new LinkedHashMap<>();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (TextUtils.isEmpty(result.SSID)) {
                    continue;
                }
                WifiNetwork seen = byBssid.get(result.BSSID);
                if (seen == null || result.level > seen.level()) {
                    byBssid.put(result.BSSID, new Wifi(result, ("\"" + result.SSID + "\"").equals(currentSsid)));
                }
            }
        }
        networks.clear();
        networks.addAll(byBssid.values());
        Collections.sort(networks, new Comparator<WifiNetwork>() {
            @Override
            public int compare(WifiNetwork a, WifiNetwork b) {
                return b.level() - a.level();
            }
        });
        if (scanResultListener != null) {
            scanResultListener.onScanResults(new ArrayList<>(networks));
        }
    }

    /**
     * Passes a connection step to the connect listener, if one is set.
     */
    protected void notifyStatus(String ssid, String status) {
        if (connectListener != null) {
            connectListener.onConnectStatus(ssid, status);
        }
    }

    @Override
    public void setScanResultListener(ScanResultListener listener) {
        this.scanResultListener = listener;
    }

    @Override
    public void setNetworkStateListener(NetworkStateListener listener) {
        this.networkStateListener = listener;
    }

    @Override
    public void setConnectListener(ConnectListener listener) {
        this.connectListener = listener;
    }

    @Override
    public void setWifiStateListener(WifiStateListener listener) {
        this.wifiStateListener = listener;
    }

    /**
     * The network the device is connected to, taken from the list when it is there, or null
     * without a connection.
     */
    @Override
    public WifiNetwork getCurrentNetwork() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        for (WifiNetwork network : networks) {
            if (network.SSID().equals(info.getSSID())) {
                return network;
            }
        }
        return new Wifi(info);
    }

    @Override
    public boolean forget(WifiNetwork wifiNetwork) {
        boolean ret = WifiConfigFactory.removeSaved(wifiManager, wifiNetwork);
        refreshNetworks();
        return ret;
    }

    @Override
    public void destroy() {
        context.unregisterReceiver(receiver);
        scanResultListener = null;
        networkStateListener = null;
        connectListener = null;
        wifiStateListener = null;
    }
}
