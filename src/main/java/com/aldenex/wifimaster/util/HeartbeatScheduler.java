/*
 * Lazily created singleton that, once start is called, runs two periodic jobs on one background
 * thread. The first is an hourly heartbeat that uploads analytics events; the second is a
 * battery-threshold check every five minutes. Both fire immediately at start.
 */
package com.aldenex.wifimaster.util;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.lib.sensors.SensorsTracker;
import com.aldenex.wifimaster.battery.BatteryLevelMonitor;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import analytics.umeng.UmengEventBuilder;

public class HeartbeatScheduler implements Runnable {

    private ScheduledExecutorService scheduler;

    private static class Holder {
        private static final HeartbeatScheduler instance = new HeartbeatScheduler();
    }

    public static HeartbeatScheduler getInstance() {
        return Holder.instance;
    }

    /**
     * Synchronized together with the null check, so repeated calls are no-ops and only one
     * executor is ever created.
     */
    public synchronized void start() {
        if (scheduler != null) {
            return;
        }
        // With a single thread the two jobs never overlap, and a slow run delays the other. If a
        // run throws, scheduleAtFixedRate cancels that job's later runs.
        scheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactoryBuilder()
                .setNameFormat("heart_beat-pool-%d").build());
        scheduler.scheduleAtFixedRate(this, 0, 1, TimeUnit.HOURS);
        // battery check, one exec every 5m
        scheduler.scheduleAtFixedRate(batteryCheckTask, 0, 5, TimeUnit.MINUTES);
    }

    private Runnable batteryCheckTask = new Runnable() {
        @Override
        public void run() {
            //电量检测
            BatteryLevelMonitor.getInstance().checkThresholds();
        }
    };

    @Override
    public void run() {
        UmengEventBuilder.of("active_background_process").upload();
        SensorsTracker.getInstance().trackEvent("protectProcess", null);
        tick();
    }

    private HeartbeatScheduler() {

    }

    private void tick() {

    }

}
