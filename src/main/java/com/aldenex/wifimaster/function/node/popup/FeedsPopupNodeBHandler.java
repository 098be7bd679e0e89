/*
 * Supplies the B variant of a feeds popup node: createView builds the popup content from a
 * FeedsItem, and the callbacks report to PageStatistics under the FEEDS_NODE_POPUP_B page, with
 * sessionId forwarded only for show and event reports.
 */
package com.aldenex.wifimaster.function.node.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.common.base.BaseApplication;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageStatistics;

import feeds.sdk.node.popup.model.FeedsItem;

public class FeedsPopupNodeBHandler implements FeedsPopupNodeHandler {
    @Override
    public View createView(FeedsItem feedsItem, String sessionId) {
        // Inflates with the application context and a null parent, so the returned view has no
        // parent and no container layout params.
        View contentView =
                View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_popup_node_b, null);
        ImageView ivIcon = contentView.findViewById(R.id.iv_icon);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvSubtitle = contentView.findViewById(R.id.tv_subtitle);
        // The icon comes from FeedsNodeIcons keyed on the whole item; title and subtitle are
        // copied straight from its fields.
        ivIcon.setImageResource(FeedsNodeIcons.getIconRes(feedsItem));
        tvTitle.setText(feedsItem.title);
        tvSubtitle.setText(feedsItem.subtitle);
        return contentView;
    }

    @Override
    public void onDownloadFailed() {}

    @Override
    public void onShow(String sessionId) {
        PageStatistics.reportShow(AppSaPage.FEEDS_NODE_POPUP_B, sessionId);
    }

    @Override
    public void onClick() {
        // Click, close and mis-click reports differ only by their fixed label string, and onReport
        // sends a page report with no session id.
        PageStatistics.reportClick(AppSaPage.FEEDS_NODE_POPUP_B, "点击放大字体");
    }

    @Override
    public void onClose() {
        PageStatistics.reportClick(AppSaPage.FEEDS_NODE_POPUP_B, "点击关闭按钮");
    }

    @Override
    public void onMisClick() {
        PageStatistics.reportClick(AppSaPage.FEEDS_NODE_POPUP_B, "误点击");
    }

    @Override
    public void onReport() {
        PageStatistics.reportPage(AppSaPage.FEEDS_NODE_POPUP_B);
    }

    @Override
    public void onEvent(String sessionId) {
        PageStatistics.reportEvent(AppSaPage.FEEDS_NODE_POPUP_B, sessionId);
    }
}
