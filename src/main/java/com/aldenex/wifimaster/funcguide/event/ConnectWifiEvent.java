package com.aldenex.wifimaster.funcguide.event;

/**
 * Posted when a connection to a Wi-Fi network has been requested, so the detail page shows that
 * it is connecting.
 */
public class ConnectWifiEvent {
}
