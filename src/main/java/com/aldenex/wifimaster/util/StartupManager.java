package com.aldenex.wifimaster.util;

/**
 * Start-up work that needs the network, run once the user has agreed to the statement: the
 * speed test's download address is fetched ahead of the first test.
 */
public class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    private StartupManager() {
    }

    public void init() {
        NetSpeedDetector.getInstance().prefetchDownloadUrl();
    }
}
