package com.aldenex.wifimaster.funcguide.viewmodel;

import android.app.Application;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.to.wifimanager.NetworkStateListener;
import com.to.wifimanager.WifiController;
import com.to.wifimanager.WifiControllerImpl;
import com.to.wifimanager.WifiNetwork;

/**
 * Connects to and forgets one network for the Wi-Fi detail page, and reports the steps of the
 * connection and the network the device is on, through the app's WifiController.
 */
public class WifiConnectViewModel extends AndroidViewModel {
    public final MutableLiveData<NetworkInfo.DetailedState> connectionState = new MutableLiveData<>();
    /**
     * Starts with the network the device is on; null while it is on none.
     */
    public final MutableLiveData<WifiNetwork> currentWifi = new MutableLiveData<>();

    private final WifiController controller;

    public WifiConnectViewModel(@NonNull Application application) {
        super(application);
        controller = WifiControllerImpl.init(application);
        controller.setNetworkStateListener(new NetworkStateListener() {
            @Override
            public void onNetworkStateChanged(NetworkInfo.DetailedState state) {
                connectionState.setValue(state);
                currentWifi.setValue(controller.getCurrentNetwork());
            }
        });
        currentWifi.setValue(controller.getCurrentNetwork());
    }

    /**
     * Connects to a network without a password. True when the request was accepted.
     */
    public boolean connect(WifiNetwork wifi) {
        return controller.connectOpen(wifi);
    }

    public boolean forget(WifiNetwork wifi) {
        return controller.forget(wifi);
    }

    public WifiNetwork getCurrentWifi() {
        return controller.getCurrentNetwork();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The controller outlives this view model, so only its listener is dropped.
        controller.setNetworkStateListener(null);
    }
}
