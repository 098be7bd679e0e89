/*
 * Lists nearby Wi-Fi networks by name, with an icon picked from a signal bucket and whether the
 * network is encrypted. The level is mapped to a bucket from 0 to 5, and the bucket chooses one of
 * four strength icons, each with a locked and an unlocked variant.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.utils.Logger;
import com.to.wifimanager.WifiNetwork;
import com.aldenex.wifimaster.R;

import java.util.List;

public class WifiListAdapter extends CommonAdapter<WifiNetwork> {
    public WifiListAdapter(Context context, int i, List<WifiNetwork> list) {
        super(context, i, list);
    }

    @Override
    public void convert(CommonViewHolder itemHolder, WifiNetwork wifiNetwork) {
        itemHolder.setText(R.id.tv_wifi_name, wifiNetwork.name());
        // Any level above -55 counts as the strongest bucket, 5. Otherwise the bucket is (level +
        // 100) * 4 / 45 using integer division: -55 gives 4, -66 gives 3, -70 gives 2, -88 gives 1
        // and -90 gives 0.
        int i = 5;
        if (wifiNetwork.level() <= -55) {
            i = (wifiNetwork.level() + 100) * 4 / 45;
        }
        // Logs the network name, the raw level and the computed bucket.
        Logger.debug("qmx", wifiNetwork.name(), Integer.valueOf(wifiNetwork.level()), Integer.valueOf(i));
        // Buckets 0, 1, negative values and anything else without its own case fall through to
        // strength 1. This unlocked icon is kept for open networks, and the locked one is set for
        // encrypted networks.
        int i2 = R.drawable.ic_home_wifi_unlock_1;
        if (i != 2) {
            if (i != 3) {
                // Buckets 4 and 5 share the full-strength icons.
                if (i == 4 || i == 5) {
                    if (wifiNetwork.isEncrypt()) {
                        i2 = R.drawable.ic_home_wifi_lock_4;
                    } else {
                        i2 = R.drawable.ic_home_wifi_unlock_4;
                    }
                } else if (wifiNetwork.isEncrypt()) {
                    i2 = R.drawable.ic_home_wifi_lock_1;
                }
            } else if (wifiNetwork.isEncrypt()) {
                i2 = R.drawable.ic_home_wifi_lock_3;
            } else {
                i2 = R.drawable.ic_home_wifi_unlock_3;
            }
        } else if (wifiNetwork.isEncrypt()) {
            i2 = R.drawable.ic_home_wifi_lock_2;
        } else {
            i2 = R.drawable.ic_home_wifi_unlock_2;
        }
        itemHolder.setImageResource(R.id.iv_wifi_strength, i2);
    }
}
