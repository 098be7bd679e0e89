package com.aldenex.wifimaster.scan;

import android.os.Build;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.antirub.network.HostBean;
import com.aldenex.wifimaster.viewmodel.AntiRubViewModel;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Probes every address of the range with InetAddress.isReachable (an echo request), several at
 * a time, and publishes each one that answers. Addresses are built from numbers, so no name is
 * looked up.
 */
public class ReachabilityScanTask extends ScanTask {
    private static final int THREADS = 32;
    private static final int TIMEOUT_MS = 1000;

    /**
     * The device's own address, named after the device instead of "unknown device".
     */
    private final long ownAddress;
    private final String unknownName;

    public ReachabilityScanTask(AntiRubViewModel listener, long ownAddress) {
        super(listener);
        this.ownAddress = ownAddress;
        this.unknownName = listener.getApplication().getString(R.string.anti_rub_unknown_device);
    }

    @Override
    protected Void doInBackground(Void[] voids) {
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        for (long host = startHost; host <= endHost && !isCancelled(); host++) {
            final long address = networkAddress + host;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    probe(address);
                }
            });
        }
        pool.shutdown();
        try {
            while (!pool.awaitTermination(200, TimeUnit.MILLISECONDS)) {
                if (isCancelled()) {
                    pool.shutdownNow();
                }
            }
        } catch (InterruptedException e) {
            pool.shutdownNow();
        }
        return null;
    }

    private void probe(long address) {
        if (isCancelled()) {
            return;
        }
        HostBean found = null;
        try {
            InetAddress inetAddress = InetAddress.getByAddress(new byte[]{
                    (byte) (address >> 24), (byte) (address >> 16), (byte) (address >> 8), (byte) address});
            if (inetAddress.isReachable(TIMEOUT_MS)) {
                found = new HostBean(inetAddress.getHostAddress(), address == ownAddress ? Build.MODEL : unknownName);
            }
        } catch (Exception e) {
            // An address that cannot be probed counts as not answering.
        }
        synchronized (this) {
            scannedCount++;
        }
        // A null host still moves the progress on.
        publishProgress(found);
    }
}
