package com.aldenex.wifimaster.function.antirub.network;

/**
 * One device that answered on the Wi-Fi network.
 */
public class HostBean {
    /**
     * Dotted IPv4 address, e.g. "192.168.1.23".
     */
    public final String ipAddress;
    public final String deviceName;

    public HostBean(String ipAddress, String deviceName) {
        this.ipAddress = ipAddress;
        this.deviceName = deviceName;
    }
}
