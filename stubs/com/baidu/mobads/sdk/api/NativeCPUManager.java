/*
 * Stand-in for the Baidu Mobads SDK (content feed, CPU), which no Maven registry serves: loads a
 * page of the content feed of a channel, later on the main thread. With no server, each item is a
 * plain content item named by channel, page and position, whose click opens the landing page
 * (AppActivity); an empty app id fails the load.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStubViews;

public class NativeCPUManager {
    private final String appId;
    private final CPUAdListener listener;
    private int pageSize = 10;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    // Landing page and request options: the stand-in's page has one look, and it answers at once.
    public void setLpFontSize(CpuLpFontSize fontSize) {
    }

    public void setLpDarkMode(boolean darkMode) {
    }

    public void setRequestParameter(CPUAdRequest request) {
    }

    public void setRequestTimeoutMillis(int timeoutMillis) {
    }

    /** option: a request flag the stand-in has no use for. */
    public void loadAd(final int pageIndex, final int channelId, boolean option) {
        AdStubViews.load(appId, () -> {
            List<IBasicCPUData> items = new ArrayList<>();
            for (int i = 1; i <= pageSize; i++) {
                items.add(new ContentItem("Baidu content " + channelId + "-" + pageIndex + "-" + i));
            }
            listener.onAdLoaded(items);
        }, () -> listener.onAdError(AdStubViews.ERROR_MSG, AdStubViews.ERROR_CODE));
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> items);

        void onAdError(String message, int code);

        void onDisLikeAdClick(int position, String reason);

        void onAdStatusChanged(String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    /** A content item: its click opens its landing page. */
    private static class ContentItem implements IBasicCPUData {
        private final String title;

        ContentItem(String title) {
            this.title = title;
        }

        @Override
        public String getType() {
            return "news";
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void handleClick(View view) {
            AppActivity.open(view.getContext(), title);
        }
    }
}
