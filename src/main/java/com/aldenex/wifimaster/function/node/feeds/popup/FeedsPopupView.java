package com.aldenex.wifimaster.function.node.feeds.popup;

import android.view.View;

import app.config.parse.ConfigEntry;

/**
 * Hooks the popup manager calls on the popup. The view from createView must contain iv_close,
 * cl_container, fl_container and tv_action, because the manager sets click listeners on all four
 * without null checks.
 */
public interface FeedsPopupView {


    /**
     * 创建View
     *
     * @param node 当前导量包
     * @param path 下载文件路径
     */
    View createView(ConfigEntry node, String path);

    /**
     * 展示
     */
    void onShown();

    /**
     * 有按钮点击
     */
    void onClick();

    /**
     * 下载按钮点击
     */
    void onDownloadClick();

    /**
     * 下载成功
     * 可开始安装
     */
    void onDownloadSuccess(String p);

    /**
     * 下载失败
     */
    void onDownloadFailed();

    /**
     * 安装成功
     *
     * @param p 包名
     */
    void onInstalled(String p);

    /**
     * 关闭
     */
    void onClose();

}
