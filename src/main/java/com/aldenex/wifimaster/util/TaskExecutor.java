/*
 * Process-wide thread pool reached through getInstance, which creates it on first use via the
 * holder class.
 */
package com.aldenex.wifimaster.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared thread pool for background tasks.
 */
public class TaskExecutor {

    public ThreadPoolExecutor executor;

    public TaskExecutor() {
        // For example, 4 processors give 9 core threads and a maximum of 10. Because the queue is
        // unbounded, extra tasks wait in it instead of adding threads. The pool therefore stays at
        // the core size, and AbortPolicy rejects only after shutdown.
        int cpuCount = Runtime.getRuntime().availableProcessors();
        int coreCount = cpuCount * 2 + 1;
        int maxCount = coreCount + 1;
        executor = new ThreadPoolExecutor(
                coreCount,
                maxCount,
                10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
    }

    private static class Holder {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return Holder.instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
