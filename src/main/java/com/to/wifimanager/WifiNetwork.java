package com.to.wifimanager;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

/**
 * One network seen by a Wi-Fi scan. Serializable, so screens pass it in their arguments.
 */
public interface WifiNetwork extends WifiConnection, Serializable {

    /**
     * Signal strength in dBm, e.g. -50 is strong and -90 weak.
     */
    int level();

    /**
     * The security flags of the scan result, e.g. "[WPA2-PSK-CCMP][ESS]".
     */
    String capabilities();

    boolean isEncrypt();

    /**
     * True when the device was connected to this network when it was listed.
     */
    boolean isConnected();

    /**
     * The rows of the network's detail page.
     */
    List<DetailArg> createArgsList(Context context);

    /**
     * One row of the detail page: a label and its value.
     */
    class DetailArg implements Serializable {
        public final String name;
        public final String value;

        public DetailArg(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
