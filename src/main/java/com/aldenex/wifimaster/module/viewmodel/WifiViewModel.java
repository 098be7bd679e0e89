package com.aldenex.wifimaster.module.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.to.wifimanager.ScanResultListener;
import com.to.wifimanager.State;
import com.to.wifimanager.WifiController;
import com.to.wifimanager.WifiControllerImpl;
import com.to.wifimanager.WifiNetwork;
import com.to.wifimanager.WifiStateListener;

import java.util.List;

/**
 * The Wi-Fi tab's source of the network list, the Wi-Fi on/off state and the current network,
 * all taken from the app's WifiController. Scoped to the activity, so the tab's fragments and
 * the connect dialog share one instance.
 */
public class WifiViewModel extends AndroidViewModel {
    public final MutableLiveData<State> stateLiveData = new MutableLiveData<>();
    /**
     * Each value is a new list, so an observer may change it.
     */
    public final MutableLiveData<List<WifiNetwork>> networksLiveData = new MutableLiveData<>();
    /**
     * Null while the device is on no Wi-Fi network.
     */
    public final MutableLiveData<WifiNetwork> currentWifiLiveData = new MutableLiveData<>();

    private final WifiController controller;

    public WifiViewModel(@NonNull Application application) {
        super(application);
        controller = WifiControllerImpl.init(application);
        controller.setWifiStateListener(new WifiStateListener() {
            @Override
            public void onWifiStateChanged(State state) {
                stateLiveData.setValue(state);
                if (state == State.ENABLED) {
                    loadNetworks();
                    startScan();
                }
            }
        });
        controller.setScanResultListener(new ScanResultListener() {
            @Override
            public void onScanResults(List<WifiNetwork> list) {
                networksLiveData.setValue(list);
                currentWifiLiveData.setValue(controller.getCurrentNetwork());
            }
        });
        stateLiveData.setValue(controller.isWifiEnabled() ? State.ENABLED : State.DISABLED);
        loadNetworks();
        startScan();
    }

    /**
     * Publishes the scan results the system holds now; startScan asks for fresh ones, which
     * arrive through the scan result listener.
     */
    public void loadNetworks() {
        controller.refreshNetworks();
    }

    public void startScan() {
        controller.startScan();
    }

    public void enableWifi() {
        controller.enableWifi();
    }

    /**
     * True when the connection request was accepted; the outcome comes later as a network state.
     */
    public boolean connect(WifiNetwork wifi, String password) {
        return controller.connectWithPassword(wifi, password);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The controller outlives this view model, so only its listeners are dropped.
        controller.setWifiStateListener(null);
        controller.setScanResultListener(null);
    }
}
