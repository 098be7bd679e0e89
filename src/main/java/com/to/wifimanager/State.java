package com.to.wifimanager;

/**
 * Wi-Fi on/off state, as WifiManager's WIFI_STATE_* values report it.
 */
public enum State {
    DISABLING,
    DISABLED,
    ENABLING,
    ENABLED,
    UNKNOWN
}
