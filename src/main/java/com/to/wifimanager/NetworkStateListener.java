/*
 * Callback that receives the network's new detailed connection state.
 */
package com.to.wifimanager;

import android.net.NetworkInfo;

public interface NetworkStateListener {
    void onNetworkStateChanged(NetworkInfo.DetailedState state);
}
