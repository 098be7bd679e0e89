/*
 * Supplies popup variant B: createView fills a layout with the node's icon, title and subtitle,
 * and the event hooks report analytics under the FEEDS_NODE_POPUP_B page, with onDownloadFailed
 * sending nothing. Unlike variant A, this view depends on the node passed in, so currentNode has
 * to be non-null.
 */
package com.aldenex.wifimaster.function.node.feeds.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.common.base.BaseApplication;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;

import app.config.parse.ConfigEntry;

public class PopupNodeBCallback implements FeedsPopupView {
    @Override
    public View createView(ConfigEntry currentNode, String appName) {
        // Inflated with the application context and no parent; the caller attaches the returned
        // view.
        View view = View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_popup_node_b, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        // The icon resource is chosen by FeedsPopupManager from the node, while title and subtitle
        // are copied straight from the node's fields.
        ivIcon.setImageResource(FeedsPopupManager.getIconRes(currentNode));
        tvTitle.setText(currentNode.title);
        tvSubtitle.setText(currentNode.subtitle);
        return view;
    }

    @Override
    public void onDownloadSuccess(String appName) {
        AppSaTracker.trackDownloadSucceed(AppSaPage.FEEDS_NODE_POPUP_B, appName);
    }

    @Override
    public void onInstalled(String appName) {
        AppSaTracker.trackInstallSucceed(AppSaPage.FEEDS_NODE_POPUP_B, appName);
    }

    @Override
    public void onShown() {
        AppSaTracker.trackPageExposure(AppSaPage.FEEDS_NODE_POPUP_B);
    }

    @Override
    public void onClick() {
        // The click label differs from variant A's, so clicks on the two variants can be told
        // apart in analytics.
        AppSaTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_B, "点击放大字体");
    }

    @Override
    public void onClose() {
        AppSaTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_B, "点击关闭按钮");
    }

    @Override
    public void onDownloadFailed() {
    }

    @Override
    public void onDownloadClick() {
        // Logged with its own label, separate from the onClick event.
        AppSaTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_B, "误点击");
    }
}
