/*
 * Holds one shared thread pool, created lazily by a holder class on the first getInstance call,
 * and passes submitted tasks to it. The queue is unbounded, so tasks beyond the core threads wait
 * in it. The pool therefore never grows past its core size, and the abort policy rejects work only
 * after the executor is shut down.
 */
package com.aldenex.wifimaster.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutor {

    private static class InstanceHolder {
        private static final AppExecutor instance = new AppExecutor();
    }

    public static AppExecutor getInstance() {
        return InstanceHolder.instance;
    }

    public ThreadPoolExecutor executor;

    public AppExecutor() {
        int cpuNumbers = Runtime.getRuntime().availableProcessors();
        // Example: 4 processors give 9 core threads and a maximum of 10.
        int corePoolSize = cpuNumbers * 2 + 1;
        int maximumPoolSize = corePoolSize + 1;
        long keepAliveTime = 10L;
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
