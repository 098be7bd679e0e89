/*
 * Base AsyncTask for scanning a host range, which reports found hosts and progress to an
 * AntiRubViewModel held by a weak reference. Callers must call setRange before execute, because
 * onPreExecute computes totalHosts from that range. Subclasses implement doInBackground, advance
 * scannedCount and publish HostBean values, where a null value updates progress only. On finish
 * the task may vibrate and then calls onScanComplete.
 */
package com.aldenex.wifimaster.scan;

import android.os.AsyncTask;
import android.os.Vibrator;

import com.aldenex.wifimaster.viewmodel.AntiRubViewModel;
import com.aldenex.wifimaster.function.antirub.network.HostBean;

import java.lang.ref.WeakReference;

public abstract class ScanTask extends AsyncTask<Void, HostBean, Void> {
    protected int scannedCount = 0;
    /**
     * Held weakly so the task does not keep the view model alive; each callback skips its work if
     * the reference has been cleared.
     */
    protected final WeakReference<AntiRubViewModel> listenerRef;
    protected long networkAddress = 0;
    protected long startHost = 0;
    protected long endHost = 0;
    protected long totalHosts = 0;

    public ScanTask(AntiRubViewModel listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public void setRange(long networkAddress, long startHost, long endHost) {
        this.networkAddress = networkAddress;
        this.startHost = startHost;
        this.endHost = endHost;
    }

    @Override
    protected void onCancelled() {
        if (listenerRef != null) {
            listenerRef.get();
        }
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // The range is inclusive: start 1 and end 254 give 254 hosts.
        totalHosts = (int) (endHost - startHost + 1);
        if (listenerRef != null) {
            AntiRubViewModel listener1 = listenerRef.get();
            if (listener1 != null) {
                listener1.updateProgress(0);
            }
        }
    }

    @Override
    protected void onProgressUpdate(HostBean... values) {
        if (listenerRef != null) {
            AntiRubViewModel listener = listenerRef.get();
            if (listener != null && !isCancelled()) {
                if (values[0] != null) {
                    listener.addHost(values[0]);
                }
                // Only subclasses change scannedCount. With 128 of 254 hosts scanned, 128 * 10000
                // / 254 gives 5039, roughly 50.4 percent.
                if (totalHosts > 0) {
                    // 进度以万分比表示
                    int progress = (int) ((scannedCount * 10000 / totalHosts));
                    listener.updateProgress(progress);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Void v) {
        if (listenerRef != null) {
            AntiRubViewModel listener = listenerRef.get();
            if (listener != null) {
                // Vibrates for 250 ms only when the "vibrate_finish" preference is true;
                // onScanComplete is called either way.
                if (listener.preferences.getBoolean("vibrate_finish", false)) {
                    ((Vibrator) listener.getApplication().getSystemService("vibrator")).vibrate(250);
                }
                listener.onScanComplete();
            }
        }
    }

    @Override
    protected abstract Void doInBackground(Void[] voids);
}
