/*
 * Gives empty bodies for the error, status-change and video-download callbacks of the CPU ad
 * listener, so a subclass overrides only the callbacks it needs.
 */
package com.aldenex.wifimaster.newsfeed;

import com.baidu.mobads.sdk.api.NativeCPUManager;

/**
 * 这里给出 NativeCPUManager.CPUAdListener 接口的空实现，用于某些特殊场景使用部分接口实现，避免了在无用的回调中写入空方法
 */
public abstract class CpuAdListenerAdapter implements NativeCPUManager.CPUAdListener {


    @Override
    public void onAdError(String message, int code) {
    }

    @Override
    public void onAdStatusChanged(String msg) {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }
}
