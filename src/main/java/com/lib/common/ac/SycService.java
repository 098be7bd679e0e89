/*
 * Service that, on creation, installs a SyncBinder as the bind delegate, then calls
 * DJobService.schedule and CoS.start with itself.
 */
package com.lib.common.ac;

import android.annotation.SuppressLint;

import com.register.CoS;
import com.register.DJobService;

import sync.binder.SyncBinder;

@SuppressLint("Registered")
public class SycService extends BSycService {
    @Override
    public void onCreate() {
        super.onCreate();
        delegate = new SyncBinder(getApplicationContext());
        DJobService.schedule(this);
        CoS.start(this);
    }
}
