/*
 * Shows a ViewPager with one page per entry of CHANNELS, and a TabLayout that takes its tab titles
 * from the adapter. Each page is a new ChannelFeed that builds its own feed view and
 * NativeCPUManager and at once requests page 1. loadMore and onRefresh each raise pageIndex and
 * request again. The manager's listener appends a new page, or replaces the whole list after a
 * refresh. A native ad is inserted as the second item on the first page and on every refresh. On
 * an error, pageIndex is moved back. The scene string, which is set only on the main tab, goes to
 * the view and to every NewsFeedReporter call.
 */
package com.aldenex.wifimaster.ve.fragment.news;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.google.android.material.tabs.TabLayout;
import com.lib.common.base.BaseBlurFragment;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.newsfeed.CpuAdListenerAdapter;
import com.aldenex.wifimaster.newsfeed.NativeAdData;
import com.aldenex.wifimaster.newsfeed.NewsFeedReporter;
import com.aldenex.wifimaster.ve.widget.baidu.BaiduFeedsView;

import java.util.List;

/**
 * News tab: one page of the Baidu content feed per channel, with the channels as tabs. Each page
 * loads its first page of news when created, more at the end of the list, a next page on
 * pull-to-refresh, and carries one native ad as its second item.
 */
public class NewsPagerFragment extends BaseBlurFragment {

    private static final String ARGS_MAIN_TAB = "args_main_tab";

    /**
     * Channels of the content feed; the first is also the feed of the result pages.
     */
    public static final Channel[] CHANNELS = {
            new Channel(1022, "推荐"),
            new Channel(1001, "娱乐"),
            new Channel(1006, "体育"),
    };

    /**
     * channelId is the channel passed to loadAd; title is the text of the tab.
     */
    public static class Channel {
        public final int channelId;
        public final String title;

        Channel(int channelId, String title) {
            this.channelId = channelId;
            this.title = title;
        }
    }

    /**
     * mainTab: shown as the main screen's tab, which is the feeds scene reported as "main_tab".
     */
    public static NewsPagerFragment newInstance(boolean mainTab) {
        NewsPagerFragment fragment = new NewsPagerFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_MAIN_TAB, mainTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_pager;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Missing arguments or a missing key count as false.
        boolean mainTab = getArguments() != null && getArguments().getBoolean(ARGS_MAIN_TAB);
        // The scene is null on any screen other than the main tab.
        String scene = mainTab ? NewsFeedReporter.SOURCE_MAIN_TAB : null;
        ViewPager pager = view.findViewById(R.id.vp_news);
        TabLayout tabs = view.findViewById(R.id.tab_news_channels);
        pager.setAdapter(new ChannelAdapter(scene));
        // The tabs are filled from getPageTitle, one for each channel.
        tabs.setupWithViewPager(pager);
    }

    private class ChannelAdapter extends PagerAdapter {
        private final String scene;

        ChannelAdapter(String scene) {
            this.scene = scene;
        }

        @Override
        public int getCount() {
            return CHANNELS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CHANNELS[position].title;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A page that the pager destroys and rebuilds gets a new ChannelFeed, so it starts
            // again at page 1 with a new manager and a new request.
            ChannelFeed feed = new ChannelFeed(container.getContext(), CHANNELS[position].channelId, scene);
            container.addView(feed.view);
            // The view itself is the page's key: isViewFromObject matches it and destroyItem
            // removes it.
            return feed.view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * The feed of one channel: its view and the manager that loads its pages.
     */
    private class ChannelFeed implements BaiduFeedsView.LoadAndRefreshListener {
        final BaiduFeedsView view;
        private final NativeCPUManager manager;
        private final int channelId;
        private final String scene;
        /**
         * The page number of the latest request. It starts at 1, rises by one on each load more or
         * refresh, and falls by one on an error.
         */
        private int pageIndex = 1;
        /**
         * Set by onRefresh and cleared when that request's answer or error arrives. It decides
         * whether new data replaces the list or is appended.
         */
        private boolean refreshing;

        ChannelFeed(Context context, int channelId, final String scene) {
            this.channelId = channelId;
            this.scene = scene;
            view = new BaiduFeedsView(context);
            view.setFeedsScene(scene);
            view.setLoadAndRefreshListener(this);
            manager = new NativeCPUManager(context, "YOUR_CPU_APP_ID", new CpuAdListenerAdapter() {
                @Override
                public void onAdLoaded(List<IBasicCPUData> list) {
                    // Results can arrive after the tab is gone; then no view is touched.
                    if (!isFragmentAlive()) return;
                    NewsFeedReporter.reportFeedShown(scene);
                    // Example: a page of 10 items gets the ad at index 1, so it becomes the second
                    // item. An empty page gives min(1, 0) = 0, and the ad is then the only item.
                    // Appended pages carry no ad.
                    if (refreshing || pageIndex == 1) {
                        list.add(Math.min(1, list.size()), new NativeAdData(AdScene.NATIVE_EXTERNAL_FEEDS));
                    }
                    // A refresh puts its page in place of everything shown; any other answer is
                    // added at the end.
                    if (refreshing) {
                        view.getFooterAdapter().setNewData(list);
                    } else {
                        view.getFooterAdapter().addData(list);
                    }
                    refreshing = false;
                    view.stopRefreshing();
                }

                @Override
                public void onAdError(String message, int code) {
                    if (!isFragmentAlive()) return;
                    // The failed increment is undone, so the next request asks for the same page
                    // again. Example: a load more from 2 to 3 fails, pageIndex goes back to 2, and
                    // the next load more asks for 3. A failed page 1 stays at 1.
                    if (pageIndex > 1) pageIndex--;
                    refreshing = false;
                    view.stopRefreshing();
                }

                // Dislike clicks are ignored; no item is removed.
                @Override
                public void onDisLikeAdClick(int position, String reason) {
                }
            });
            CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
            // Every channel's manager sends the same feed id from NewsFeedReporter as its custom
            // user id.
            builder.setCustomUserId(NewsFeedReporter.getFeedsUuid());
            manager.setRequestParameter(builder.build());
            // The first page is requested as soon as the pager creates the page.
            load();
        }

        private void load() {
            // Every request is reported, including a repeat of a page that failed.
            NewsFeedReporter.reportFeedRequest(scene);
            manager.loadAd(pageIndex, channelId, true);
        }

        @Override
        public void loadMore() {
            pageIndex++;
            load();
        }

        @Override
        public void onRefresh() {
            refreshing = true;
            pageIndex++;
            load();
        }
    }
}
