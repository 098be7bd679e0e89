package com.aldenex.wifimaster.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.aldenex.wifimaster.function.antirub.network.HostBean;
import com.aldenex.wifimaster.scan.ReachabilityScanTask;
import com.aldenex.wifimaster.scan.ScanTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the devices on the Wi-Fi network. Only the addresses of the Wi-Fi's own subnet are
 * probed, as its address and mask (DhcpInfo) give them: e.g. 192.168.1.23 with mask
 * 255.255.255.0 probes 192.168.1.1 to 192.168.1.254. Without an address or mask nothing is
 * probed.
 */
public class AntiRubViewModel extends AndroidViewModel {
    /**
     * Every host found so far, in the order they answered; each value is a new list.
     */
    public final MutableLiveData<List<HostBean>> hostList = new MutableLiveData<>();
    /**
     * Progress of the running scan in hundredths of a percent, 0 to 10000.
     */
    public final MutableLiveData<Integer> progress = new MutableLiveData<>();
    /**
     * Set to true when a scan has ended.
     */
    public final MutableLiveData<Boolean> scanFinished = new MutableLiveData<>();
    public final SharedPreferences preferences;

    private final List<HostBean> hosts = new ArrayList<>();
    private ScanTask scanTask;

    public AntiRubViewModel(@NonNull Application application) {
        super(application);
        preferences = PreferenceManager.getDefaultSharedPreferences(application);
    }

    public void startScan() {
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        hosts.clear();
        hostList.setValue(new ArrayList<>(hosts));
        scanFinished.setValue(false);
        WifiManager wifiManager = (WifiManager) getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null || dhcpInfo.ipAddress == 0 || dhcpInfo.netmask == 0) {
            onScanComplete();
            return;
        }
        long address = toAddress(dhcpInfo.ipAddress);
        long mask = toAddress(dhcpInfo.netmask);
        // The offset of the broadcast address; host numbers run from 1 to the one before it.
        long lastOffset = ~mask & 0xFFFFFFFFL;
        if (lastOffset < 2) {
            onScanComplete();
            return;
        }
        scanTask = new ReachabilityScanTask(this, address);
        scanTask.setRange(address & mask, 1, lastOffset - 1);
        scanTask.execute();
    }

    /**
     * DhcpInfo keeps the first byte of an address lowest; this gives it highest, e.g. 127.0.0.1
     * is 0x7F000001.
     */
    private static long toAddress(int dhcpValue) {
        return ((dhcpValue & 0xFFL) << 24) | ((dhcpValue >> 8 & 0xFFL) << 16)
                | ((dhcpValue >> 16 & 0xFFL) << 8) | (dhcpValue >> 24 & 0xFFL);
    }

    public void updateProgress(int progress) {
        this.progress.setValue(progress);
    }

    public void addHost(HostBean host) {
        hosts.add(host);
        hostList.setValue(new ArrayList<>(hosts));
    }

    public void onScanComplete() {
        scanTask = null;
        progress.setValue(10000);
        scanFinished.setValue(true);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (scanTask != null) {
            scanTask.cancel(true);
        }
    }
}
