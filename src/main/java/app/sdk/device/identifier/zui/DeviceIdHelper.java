/*
 * Reads a device identifier from a system service reached by binding to a fixed package and class.
 * The binder delivered to the connection callback is wrapped in DeviceIdService.Proxy and kept in
 * deviceIdService. fetchDeviceId reports through the callback on the calling thread and never
 * waits for the connection.
 */
package app.sdk.device.identifier.zui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.sdk.device.identifier.DeviceIdCallback;

public final class DeviceIdHelper {

    private Context context;
    DeviceIdService deviceIdService;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The proxy stays set after a disconnect, because onServiceDisconnected leaves the
            // field untouched.
            deviceIdService = new DeviceIdService.Proxy(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public DeviceIdHelper(Context context) {
        this.context = context;
    }

    public void fetchDeviceId(DeviceIdCallback iGetDeviceIdCallback) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            // 服务连接是异步的，只有之前已连接过时才能立即取得结果
            if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE) && deviceIdService != null) {
                iGetDeviceIdCallback.onSuccess(deviceIdService.getDeviceId(), false);
            } else {
                iGetDeviceIdCallback.onFailure();
            }
        } catch (Throwable e) {
            e.getMessage();
            // Any exception thrown while binding or reading the id becomes onFailure instead of
            // propagating to the caller.
            iGetDeviceIdCallback.onFailure();
        }
    }
}
