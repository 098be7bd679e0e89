/*
 * Singleton that, in the main process only, periodically reports how many whole minutes have
 * passed since FirstInitHelper's first-init time. Each value goes out both as a dot action and as
 * a sensors event. start validates the interval, replaces any earlier scheduler and begins a
 * fixed-rate task whose first run is immediate. Each run rechecks the two-hour window and shuts
 * the scheduler down once it is exceeded.
 */
package com.to.tosdk.lifecycle;

import com.lib.sensors.SensorsTracker;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.network2.DotAction;
import com.to.base.network2.UserApi;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.config4.FirstInitHelper;
import app.core.ActivityStackManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进程存活上报：按间隔（默认 3 分钟）上报距首次初始化的分钟数，
 * 超过 2 小时后不再上报。
 */
public class ProcessAliveUploader {

    private static final String TAG = "ProcessAliveUploader";
    // 默认上报间隔-[分钟]
    private static final int DEFAULT_INTERVAL_MINUTES = 3;
    // 过程存活 最多上报时长 [小时*60*60*1000]
    private static final int MAX_UPLOAD_WINDOW_MS = 2 * 60 * 60 * 1000; // 2小时

    private ProcessAliveUploader() {}

    private static class InstanceHolder {
        private static final ProcessAliveUploader INSTANCE = new ProcessAliveUploader();
    }

    public static ProcessAliveUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ScheduledExecutorService scheduler;

    /**
     * 开始上报任务
     */
    public void start(int channelConfig) {
        // Returns early outside the main process, so other processes never schedule reports.
        if(!MachineUtils.isMainProcess(ActivityStackManager.getApplication()))
            return;

        Logger.debug(TAG,"checkToStart",channelConfig);
        // 小于0的数 不上报
        if (channelConfig < 0) return;

        long firstTime = FirstInitHelper.getFirstInitTime();
        long now = System.currentTimeMillis();
        // 超指定时间不上报
        if (now - firstTime > MAX_UPLOAD_WINDOW_MS) {
            Logger.debug(TAG,"超过指定时间不上报");
            return;
        }

        // Positive values are used directly as minutes; for example, 5 schedules runs at 0, 5, 10
        // minutes and so on.
        int interval = channelConfig;
        //若为 0 使用上报默认间隔
        if (channelConfig == 0)
            interval = DEFAULT_INTERVAL_MINUTES;

        // 取消之前的任务
        stopScheduler();

        // 启动一个定时调度线程
        scheduler = Executors.newScheduledThreadPool(1);
        // An initial delay of 0 uploads at once; the window check repeats inside the task because
        // time keeps advancing after scheduling, and the task ends itself.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                long firstTime = FirstInitHelper.getFirstInitTime();
                long now = System.currentTimeMillis();
                if (now - firstTime > MAX_UPLOAD_WINDOW_MS) {
                    stopScheduler();
                } else {
                    // 安装时长：单位[分钟]
                    long installDurationMinutes = (now - firstTime) / (1000 * 60);
                    // Integer division truncates: 359,999 ms since first init reports 5 minutes.
                    upload(installDurationMinutes);
                }

            }
        }, 0, interval, TimeUnit.MINUTES);
        Logger.debug(TAG,"scheduleAtFixedRate",interval);
    }

    /**
     * Sends the same minute count twice: as a string value under the fixed event id with no
     * callback, and as process_time in the sensors event.
     */
    private void upload(long installDurationMinutes) {
        Logger.debug(TAG,"upload",installDurationMinutes);
        // 事件上报
        UserApi.reportDotAction("", new DotAction.Builder()
                .setEventId("9000000096")
                .setValue(String.valueOf(installDurationMinutes))
                .build(), null);
        //SensorData
        JSONObject sensorData = new JSONObject();
        try {
            sensorData.put("process_time", installDurationMinutes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("AppInstallProcess", sensorData);
    }

    /**
     * 停止上报任务
     */
    private void stopScheduler() {
        // Nulls the field after shutdown, so a repeated call or a later start sees no scheduler;
        // shutdown lets an already-running upload finish.
        if(scheduler != null && !scheduler.isShutdown()){
            Logger.debug(TAG,"shutdown");
            scheduler.shutdown();
            scheduler = null;
        }
    }

}
