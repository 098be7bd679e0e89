/*
 * Stand-in for CoS of the "com.register" keep-alive library, which no Maven registry serves: a
 * service with no work that asks to be restarted when killed (START_STICKY). start starts it;
 * where the system does not let a background app start services, it logs that and does nothing.
 * The manifest must declare this service.
 */
package com.register;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class CoS extends Service {

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, CoS.class));
        } catch (IllegalStateException e) {
            Log.d("CoS", "not started: " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
