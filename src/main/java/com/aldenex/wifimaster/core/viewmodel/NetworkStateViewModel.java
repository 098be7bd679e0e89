package com.aldenex.wifimaster.core.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * The state of the active network connection: it starts with the state at creation and follows
 * every connectivity change until the view model is cleared. DISCONNECTED when no network is
 * active.
 */
public class NetworkStateViewModel extends AndroidViewModel {
    public final MutableLiveData<NetworkInfo.DetailedState> networkState = new MutableLiveData<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateState();
        }
    };

    public NetworkStateViewModel(@NonNull Application application) {
        super(application);
        updateState();
        application.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void updateState() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        networkState.setValue(info == null ? NetworkInfo.DetailedState.DISCONNECTED : info.getDetailedState());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        getApplication().unregisterReceiver(receiver);
    }
}
