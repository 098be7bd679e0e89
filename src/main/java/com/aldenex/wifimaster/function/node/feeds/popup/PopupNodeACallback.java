/*
 * Supplies popup variant A: createView inflates a fixed layout without using the node or the app
 * name, and every event hook except onDownloadFailed sends one analytics event tagged with the
 * FEEDS_NODE_POPUP_A page.
 */
package com.aldenex.wifimaster.function.node.feeds.popup;

import android.view.View;

import com.lib.common.base.BaseApplication;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;

import app.config.parse.ConfigEntry;

public class PopupNodeACallback implements FeedsPopupView {
    @Override
    public View createView(ConfigEntry currentNode, String appName) {
        // Inflated with the application context and no parent, so the caller has to attach the
        // returned view itself.
        return View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_popup_node_a, null);
    }

    @Override
    public void onDownloadSuccess(String appName) {
        AppSaTracker.trackDownloadSucceed(AppSaPage.FEEDS_NODE_POPUP_A, appName);
    }

    @Override
    public void onInstalled(String appName) {
        AppSaTracker.trackInstallSucceed(AppSaPage.FEEDS_NODE_POPUP_A, appName);
    }

    @Override
    public void onShown() {
        AppSaTracker.trackPageExposure(AppSaPage.FEEDS_NODE_POPUP_A);
    }

    @Override
    public void onClick() {
        AppSaTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_A, "点击立即前往");
    }

    @Override
    public void onClose() {
        AppSaTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_A, "点击关闭按钮");
    }

    /**
     * Download failures send no event for this variant.
     */
    @Override
    public void onDownloadFailed() {
    }

    @Override
    public void onDownloadClick() {
        // Reported through the same element-click call as onClick but with its own label, so the
        // two kinds of click stay separate in analytics.
        AppSaTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_A, "误点击");
    }
}
