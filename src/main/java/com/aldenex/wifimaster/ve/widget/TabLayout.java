/*
 * Builds a bottom tab bar from an inflated layout: the wifi tab is always shown, and the feeds,
 * video and mine tabs appear only when SdkConfig2 enables them (the flags MainActivity's pages
 * use). The constructor records each
 * visible tab's position in shared static indices and restores a once-per-day red-dot state from
 * SpHelper. After setupViewPager is called, tab clicks move the ViewPager, and pager callbacks
 * drive the indicator offset, the selected-tab styling, analytics events and the red-dot
 * progression from feeds to video.
 */
package com.aldenex.wifimaster.ve.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.to.base.common.ScreenUtils;
import com.lib.common.utils.DateUtils;
import com.to.base.common.ParseUtils;
import com.to.base.common.SpHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;

import java.util.ArrayList;
import java.util.List;

import com.lib.common.tracking.EventTracker;
import app.config3.SdkConfig2;

public class TabLayout extends ConstraintLayout implements View.OnClickListener {
    private static final String SEPARATOR = "_";
    private static final int NO_TAB = -99;
    private List<View> tabViews = new ArrayList<>();
    private ImageView feedsDot;
    private ImageView videoDot;
    private ViewPager viewPager;
    private ImageView wifiIcon;
    private TextView wifiLabel;
    /**
     * These indices are static, so every TabLayout instance shares them and each constructor
     * overwrites them; a hidden tab ends up with -1 from indexOf.
     */
    public static int wifiTabIndex = 0;
    public static int feedsTabIndex = 1;
    public static int videoTabIndex = 2;
    public static int mineTabIndex = 3;
    /**
     * Starts at 0, which is always the wifi index because wifi is added to tabViews first.
     */
    private int selectedIndex;
    private View indicator;

    public TabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.tab_constraint_layout, this);
        boolean feeds = SdkConfig2.isNewsFeedsTabShown();
        boolean video = SdkConfig2.isShortVideoTabShown();
        boolean mine = SdkConfig2.isMineTabShown();
        //默认必须显示的tab： wifi
        View wifiView = findViewById(R.id.ll_wifi);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        wifiLabel = (TextView) findViewById(R.id.tv_wifi);
        // A non-null tag marks the tab as already visited, so onClick always scrolls smoothly to
        // wifi.
        wifiView.setTag(1);
        View feedView = findViewById(R.id.ll_feeds);
        View videoView = findViewById(R.id.ll_video);
        View mineView = findViewById(R.id.ll_mine);
        indicator = findViewById(R.id.v_indicator);
        tabViews.add(wifiView);
        if (feeds) {
            tabViews.add(feedView);
        } else {
            feedView.setVisibility(GONE);
        }
        if (video) {
            tabViews.add(videoView);
        } else {
            videoView.setVisibility(GONE);
        }
        if (mine) {
            tabViews.add(mineView);
        } else {
            mineView.setVisibility(GONE);
        }
        // Positions are taken from tabViews, so with feeds hidden the video tab becomes index 1;
        // mineTabIndex is recomputed the same way.
        feedsTabIndex = tabViews.indexOf(feedView);
        wifiTabIndex = tabViews.indexOf(wifiView);
        videoTabIndex = tabViews.indexOf(videoView);
        mineTabIndex = tabViews.indexOf(mineView);
        feedsDot = (ImageView) findViewById(R.id.iv_feeds_dot);
        videoDot = (ImageView) findViewById(R.id.iv_video_dot);
        for (View tabView : tabViews) {
            tabView.setOnClickListener(this);
        }


        String day = DateUtils.getTodayString();
        final SpHelper cacheStore = SpHelper.getInstance("cleaner_cache");
        // The stored value is the day key, an underscore, then the last tab index that cleared a
        // dot; without a stored value it defaults to today with NO_TAB.
        String flow = cacheStore.getString("sp_key_feeds_video_tab_red_dot", day + SEPARATOR + NO_TAB);
        String[] split = flow.split(SEPARATOR);
        int tabIndex = ParseUtils.toInt(split[1]);
        if (day.equals(split[0])) {
            // With the stored index at NO_TAB (-99), any feeds index is larger, so the feeds dot
            // shows; with it at the feeds index 1, video 2 is larger, so the video dot shows; with
            // it at video, both stay hidden.
            if (feedsTabIndex > tabIndex) {
                feedsDot.setVisibility(VISIBLE);
                videoDot.setVisibility(INVISIBLE);
            } else if (videoTabIndex > tabIndex) {
                feedsDot.setVisibility(INVISIBLE);
                videoDot.setVisibility(VISIBLE);
            } else {
                feedsDot.setVisibility(INVISIBLE);
                videoDot.setVisibility(INVISIBLE);
            }
        } else {
            // 新的一天
            feedsDot.setVisibility(VISIBLE);
            videoDot.setVisibility(INVISIBLE);
            cacheStore.putString("sp_key_feeds_video_tab_red_dot", day + SEPARATOR + NO_TAB);
        }
    }

    /**
     * Moves the dot progression forward one step when a feeds or video page is fully shown: NO_TAB
     * then feeds shows the video dot, feeds then video hides both, and every other combination
     * changes nothing.
     */
    private void updateRedDot(int position) {
        if (position != feedsTabIndex && position != videoTabIndex) {
            return;
        }
        String day = DateUtils.getTodayString();
        SpHelper cacheStore = SpHelper.getInstance("cleaner_cache");
        String flow = cacheStore.getString("sp_key_feeds_video_tab_red_dot", day + SEPARATOR + NO_TAB);
        // Only the index part is read here; the day part of the stored value is not compared.
        int i = ParseUtils.toInt(flow.split(SEPARATOR)[1]);
        if (videoTabIndex == i) {
            return;
        }
        if (i == NO_TAB && position == feedsTabIndex) {
            feedsDot.setVisibility(INVISIBLE);
            videoDot.setVisibility(VISIBLE);
            cacheStore.putString("sp_key_feeds_video_tab_red_dot", day + SEPARATOR + position);
        } else if (i == feedsTabIndex && position == videoTabIndex) {
            feedsDot.setVisibility(INVISIBLE);
            videoDot.setVisibility(INVISIBLE);
            cacheStore.putString("sp_key_feeds_video_tab_red_dot", day + SEPARATOR + position);
        }
    }

    public void selectTab(int position) {
        // The wifi branches compare against selectedIndex before it is updated at the end, so the
        // unselected style is applied only when leaving wifi, with the label margin going from 2dp
        // to 6dp.
        if (wifiTabIndex == position) {
            wifiIcon.setImageResource(R.drawable.ic_home_tab_wifi_select);

            MarginLayoutParams layoutParams = (MarginLayoutParams) wifiLabel.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dp2px(2.0F);
            wifiLabel.setLayoutParams(layoutParams);
        } else if (selectedIndex == wifiTabIndex) {
            wifiIcon.setImageResource(R.drawable.ic_home_tab_wifi_unselect);

            MarginLayoutParams layoutParams = (MarginLayoutParams) wifiLabel.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dp2px(6.0F);
            wifiLabel.setLayoutParams(layoutParams);
        }

        for (View tabView : tabViews) {
            // Exactly one tab gets the selected state; a position outside the list leaves all tabs
            // unselected.
            tabView.setSelected(tabViews.indexOf(tabView) == position);
        }
        if (feedsTabIndex == position) {
            EventTracker.of("show_news").track();
        } else if (wifiTabIndex == position) {
            EventTracker.of("show_wifi").track();
        } else if (videoTabIndex == position) {
            EventTracker.of("show_video").track();
        } else if (mineTabIndex == position) {
            EventTracker.of("show_mine").track();
        }
        selectedIndex = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Before setupViewPager is called a click only reaches the tracking call.
        final int index = tabViews.indexOf(v);
        final Object tag = v.getTag();

        if (viewPager != null) {
            if (tag == null) {
                // The first click on an untagged tab jumps straight to its page without animation,
                // and the tag makes later clicks scroll smoothly.
                viewPager.setCurrentItem(index, false);
                v.setTag(1);
            } else {
                viewPager.setCurrentItem(index);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves one tab width per page, for example position 1 with offset
                // 0.5 on a 1080px bar with 4 tabs gives 1.5 * 1080 / 4 = 405px.
                indicator.setTranslationX((position + positionOffset) * getMeasuredWidth() / tabViews.size());
                // An offset of exactly 0 means the pager has settled on a page, so the dot state
                // changes only once the scroll has finished.
                if (positionOffset == 0) {
                    updateRedDot(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }
}
