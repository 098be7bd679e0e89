package com.to.wifimanager;

/**
 * The name of a network a connection is made to: SSID() is quoted as WifiInfo and
 * WifiConfiguration give it, name() is the plain name shown to the user.
 */
public interface WifiConnection {
    String SSID();

    String name();
}
