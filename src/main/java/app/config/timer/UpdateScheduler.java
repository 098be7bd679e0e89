/*
 * Refreshes the configuration on a timer. schedule starts a single-thread executor whose task
 * first waits eight hours, then every eight hours asks SdkConfig2 to request and refresh the
 * configuration. The class is a lazily created singleton that uses the holder idiom.
 */
package app.config.timer;

import com.to.base.common.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.config3.SdkConfig2;

/**
 * 8 小时定时拉取配置更新定时任务调度器
 */
public class UpdateScheduler {

    private static final long UPDATE_INTERVAL_SECONDS = 8 * 60 * 60;

    public static UpdateScheduler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final UpdateScheduler INSTANCE = new UpdateScheduler();
    }

    private UpdateScheduler() {
    }

    /**
     * 首次延迟 8 小时，之后每 8 小时刷新配置
     */
    public void schedule() {
        // Each call creates another executor and another repeating task, so calling schedule twice
        // runs the refresh twice in each period.
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "scheduleAtFixedRate", "run");
                // If this task throws, scheduleAtFixedRate suppresses every later run, and
                // refreshes stop for good.
                SdkConfig2.requestConfig(null);
                SdkConfig2.refreshConfig();
            }
        }, UPDATE_INTERVAL_SECONDS, UPDATE_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    private static final String TAG = "ConfigUpdateTimer";
}
