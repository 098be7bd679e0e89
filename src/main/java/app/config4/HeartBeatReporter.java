/*
 * Sends a heartbeat report each time a set number of seconds has been counted while some activity
 * is started. A single-thread scheduler ticks once a second. The activity listener turns reporting
 * on and off, and run counts enabled ticks and reports on each multiple of the interval.
 */
package app.config4;

import android.app.Activity;

import app.core.ActivityStackManager;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.to.base.common.Logger;
import com.to.base.network2.DotAction;
import com.to.base.network2.UserApi;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatReporter implements ActivityStackManager.ActivityListener, Runnable {

    private final static int DEFAULT_INTERVAL_SECONDS = 30;
    private ScheduledExecutorService scheduler;
    private int intervalSeconds = DEFAULT_INTERVAL_SECONDS;
    private DotAction heartBeatRequest;
    /**
     * Volatile because the listener callbacks write it while the scheduler thread reads it.
     */
    private volatile boolean reportEnabled;
    /**
     * Counts only enabled ticks, so time with no started activity does not advance it.
     */
    private long beatCount;

    public static HeartBeatReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HeartBeatReporter() {
        reportEnabled = ActivityStackManager.getInstance().hasStartedActivities();
        ActivityStackManager.getInstance().addListener(this);
    }

    /**
     * A second call is ignored, including its interval; an interval of zero or less falls back to
     * 30 seconds.
     */
    public synchronized void start(int intervalSeconds) {
        if (scheduler != null) {
            Logger.debug("ToSdk", "ExecutorService already started!");
            return;
        }
        this.intervalSeconds = intervalSeconds > 0 ? intervalSeconds : DEFAULT_INTERVAL_SECONDS;
        scheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactoryBuilder()
                .setNameFormat("heart_beat-pool-%d").build());
        // Ticks every second from now; the interval comes from counting ticks in run, not from the
        // schedule period.
        scheduler.scheduleAtFixedRate(this, 0, 1000, TimeUnit.MILLISECONDS);
        Logger.debug("ToSdk", "start heart beat, interval = " + intervalSeconds);
    }

    private void sendHeartBeat() {
        // Built once, so the reported value stays the interval in force at the first send.
        if (heartBeatRequest == null)
            heartBeatRequest = new DotAction.Builder()
                    .setEventId("1000000037")
                    .setValue(String.valueOf(this.intervalSeconds))
                    .build();
        UserApi.reportDotAction("", heartBeatRequest, null);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.reportEnabled = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.reportEnabled = ActivityStackManager.getInstance().hasStartedActivities();
    }

    @Override
    public void run() {
        if (!reportEnabled) return;
        beatCount++;
        // With an interval of 30, reports go out at counts 30, 60 and 90; enabled seconds before
        // and after a pause add up toward the next report.
        if (beatCount % intervalSeconds == 0) {
            sendHeartBeat();
            Logger.debug("ToSdk", "upload heart beat, seconds = " + beatCount);
        }
    }

    private static class InstanceHolder {
        private static final HeartBeatReporter INSTANCE = new HeartBeatReporter();
    }
}
