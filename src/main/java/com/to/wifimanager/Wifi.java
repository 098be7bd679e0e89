package com.to.wifimanager;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.aldenex.wifimaster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A snapshot of one scanned network, taken when the list is built. Only plain fields are kept,
 * so it can be put in a Bundle as a Serializable.
 */
public class Wifi implements WifiNetwork {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String bssid;
    private final String capabilities;
    private final int level;
    private final int frequency;
    private final boolean connected;

    Wifi(ScanResult result, boolean connected) {
        this(result.SSID, result.BSSID, result.capabilities, result.level, result.frequency, connected);
    }

    /**
     * The current connection when the scan list does not hold it. The security flags are not
     * known from WifiInfo and stay empty.
     */
    Wifi(WifiInfo info) {
        this(info.getSSID().replace("\"", ""), info.getBSSID(), "", info.getRssi(), info.getFrequency(), true);
    }

    private Wifi(String name, String bssid, String capabilities, int level, int frequency, boolean connected) {
        this.name = name;
        this.bssid = bssid;
        this.capabilities = capabilities == null ? "" : capabilities;
        this.level = level;
        this.frequency = frequency;
        this.connected = connected;
    }

    @Override
    public String SSID() {
        return "\"" + name + "\"";
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public int level() {
        return level;
    }

    @Override
    public String capabilities() {
        return capabilities;
    }

    @Override
    public boolean isEncrypt() {
        return capabilities.contains("WEP") || capabilities.contains("PSK")
                || capabilities.contains("EAP") || capabilities.contains("SAE");
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public List<DetailArg> createArgsList(Context context) {
        List<DetailArg> args = new ArrayList<>();
        args.add(new DetailArg(context.getString(R.string.wifi_detail_signal), level + " dBm"));
        args.add(new DetailArg(context.getString(R.string.wifi_detail_security), securityName(context)));
        args.add(new DetailArg(context.getString(R.string.wifi_detail_frequency), frequency + " MHz"));
        args.add(new DetailArg(context.getString(R.string.wifi_detail_mac), bssid));
        // The address and link speed exist only for the network the device is on.
        if (connected) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                args.add(new DetailArg(context.getString(R.string.wifi_detail_ip), formatIp(info.getIpAddress())));
                args.add(new DetailArg(context.getString(R.string.wifi_detail_link_speed), info.getLinkSpeed() + " Mbps"));
            }
        }
        return args;
    }

    private String securityName(Context context) {
        if (capabilities.contains("SAE")) {
            return "WPA3";
        } else if (capabilities.contains("WPA2")) {
            return "WPA2";
        } else if (capabilities.contains("WPA")) {
            return "WPA";
        } else if (capabilities.contains("WEP")) {
            return "WEP";
        } else if (capabilities.contains("EAP")) {
            return "802.1x EAP";
        }
        return context.getString(R.string.wifi_detail_open);
    }

    /**
     * WifiInfo gives the IPv4 address with the first byte lowest, e.g. 0x0100007F is 127.0.0.1.
     */
    private static String formatIp(int ip) {
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xFF, (ip >> 8) & 0xFF, (ip >> 16) & 0xFF, (ip >> 24) & 0xFF);
    }
}
