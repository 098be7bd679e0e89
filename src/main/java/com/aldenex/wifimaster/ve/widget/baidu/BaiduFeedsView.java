/*
 * Shows a pull-to-refresh, vertically scrolling feed whose rows are either content items drawn
 * through a NativeCpuFactory or scene ad slots that are requested and rendered on first bind.
 * Swiping down and scrolling to the bottom are forwarded to a LoadAndRefreshListener. The owner
 * fills rows through getFooterAdapter and must call stopRefreshing when a load ends, because that
 * clears both the spinner and the loading flag. Each row's container is tagged with the item it
 * currently holds, which lets ad renders that arrive late detect recycled rows.
 */
package com.aldenex.wifimaster.ve.widget.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.base.adapter.FooterRecyclerAdapter;
import com.to.base.ui.widget.adapter.OnItemChildClickListener;
import com.to.base.common.ScreenUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.newsfeed.NativeAdData;
import com.aldenex.wifimaster.newsfeed.NewsFeedReporter;
import com.aldenex.wifimaster.ad.SceneAdClickListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.node.feeds.scene.FeedsPopupController;
import com.aldenex.wifimaster.function.node.feeds.popup.FeedsPopupManager;
import com.aldenex.wifimaster.function.statistic.AppSaPage;

import java.util.ArrayList;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.nativead.NativeAdWrapper;
import adsdk.cpu.NativeCpuFactory;

public class BaiduFeedsView extends SwipeRefreshLayout {

    private RecyclerView recyclerView;
    private FooterRecyclerAdapter<IBasicCPUData> footerAdapter;
    private LoadAndRefreshListener listener;
    /**
     * Keeps loadMore to one call per bottom hit; it is set in the scroll callback and cleared only
     * by stopRefreshing.
     */
    private boolean loading = false;
    /**
     * Passed to every report call; the value "main_tab" also picks the ad request labels and
     * enables the popup scheduling on card clicks.
     */
    private String feedsScene;

    public BaiduFeedsView(@NonNull Context context) {
        // Delegates to the two-argument constructor, which is the one that runs init.
        this(context, null);
    }

    /**
     * Builds the whole view tree in code, with the RecyclerView added as this layout's child
     * filling it in both directions.
     */
    private void init() {
        setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.feeds_theme_color));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView = new RecyclerView(getContext());
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reached the bottom of the list: ask for more items
                if (!recyclerView.canScrollVertically(1) && listener != null && !loading) {
                    // Set before calling out, so another idle-at-bottom event during the load
                    // requests nothing; until stopRefreshing runs, no further page is requested.
                    loading = true;
                    listener.loadMore();
                }
            }
        });

        (footerAdapter = new FooterRecyclerAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds, new ArrayList<IBasicCPUData>()) {
            // One factory per adapter, shared by every content row bind.
            NativeCpuFactory factory = new NativeCpuFactory(BaiduFeedsView.this.getContext());

            @Override
            public void convert(CommonViewHolder holder, IBasicCPUData data) {
                FrameLayout container = (FrameLayout) holder.getView(R.id.container);
                // Records which item this row now shows; the render callback in bindAdScene
                // compares against this tag.
                container.setTag(R.id.container, data);
                if (data instanceof NativeAdData) {
                    bindAdScene(container, (NativeAdData) data);
                } else {
                    bindCpuItem(factory, container, data);
                }
            }
        }).setOnItemClickListener(new OnItemChildClickListener<IBasicCPUData>() {
            @Override
            public void onItemChildClicked(View view, int position, IBasicCPUData data) {
                data.handleClick(view);
                if (NewsFeedReporter.isAdItem(data)) {
                    NewsFeedReporter.reportFeedAdClick(feedsScene);
                } else {
                    // Only non-ad clicks in the main_tab scene, and only while the popup manager's
                    // shouldShow returns false, schedule the popup controller.
                    if ("main_tab".equals(feedsScene) && !FeedsPopupManager.getInstance().shouldShow()) {
                        FeedsPopupController.getInstance().scheduleShow();
                    }
                    NewsFeedReporter.reportCardClick(feedsScene);
                }
            }
        });
        // Turns off RecyclerView's default item animations, so inserted or changed rows appear
        // without them.
        recyclerView.setItemAnimator(null);
        recyclerView.setAnimation(null);

        footerAdapter.setFooterLayout(R.layout.item_feeds_footer);
        recyclerView.setAdapter(footerAdapter);
    }

    public FooterRecyclerAdapter<IBasicCPUData> getFooterAdapter() {
        return footerAdapter;
    }

    public void stopRefreshing() {
        // Clears the refresh spinner and the load-more guard together, so the owner calls it after
        // either kind of load finishes.
        setRefreshing(false);
        loading = false;
    }

    public void setFeedsScene(String activeOpen) {
        this.feedsScene = activeOpen;
    }

    public void setLoadAndRefreshListener(LoadAndRefreshListener load) {
        this.listener = load;
    }

    public BaiduFeedsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // init runs after super, so getContext() is valid inside it.
        super(context, attrs);
        init();
    }

    public interface LoadAndRefreshListener {
        void loadMore();

        void onRefresh();
    }

    private void bindCpuItem(NativeCpuFactory factory, FrameLayout container, IBasicCPUData data) {
        // A recycled row keeps its child: a NativeCPUView is rebound in place, while anything
        // else, such as an ad view left by an ad row, is removed and replaced.
        if (container.getChildCount() > 0) {
            View firstChild = container.getChildAt(0);
            NativeCPUView cpuView;
            if (firstChild instanceof NativeCPUView) {
                cpuView = (NativeCPUView) firstChild;
            } else {
                container.removeAllViews();
                cpuView = new NativeCPUView(getContext());
                container.addView(cpuView);
            }
            cpuView.bindData(data, factory);
        } else {
            NativeCPUView nativeCPUView = new NativeCPUView(getContext());
            nativeCPUView.bindData(data, factory);
            container.addView(nativeCPUView);
        }
        // Impression and show reports run on every bind, so a row scrolled back into view is
        // reported again.
        data.onImpression(container);
        if (NewsFeedReporter.isAdItem(data)) {
            NewsFeedReporter.reportFeedShown(feedsScene);
        } else {
            NewsFeedReporter.reportCardShown(feedsScene);
        }

    }

    private void bindAdScene(FrameLayout container, NativeAdData nativeAdData) {
        // A cached view means this ad was already rendered, so it is moved here; a new request is
        // made only when the view is null.
        if (nativeAdData.view != null) {
            // Reuse the already rendered ad view, detaching it from its previous parent
            container.removeAllViews();
            if (nativeAdData.view.getParent() != null) {
                ((ViewGroup) nativeAdData.view.getParent()).removeView(nativeAdData.view);
            }
            container.addView(nativeAdData.view);
        } else {
            final String hostStatus = "main_tab".equals(feedsScene) ? "主动打开" : "端外";
            // Scene main_tab selects the first host status label and the feeds tab page; every
            // other scene, including null, takes the second label and the locker page.
            final AppSaPage appSaPage = "main_tab".equals(feedsScene) ? AppSaPage.FEEDS_TAB : AppSaPage.EX_FEEDS_LOCKER;
            AdScene adScene = nativeAdData.getScene();
            // Width is the screen width minus 24 dp, worked in pixels then converted to dp; with a
            // 1080 px screen at density 3, 1080 - 72 = 1008 px gives 336 dp, and height 0 is
            // passed.
            AdRequest adReq = new AdRequest.AdRequestBuilder()
                    .setSourceId(adScene.getAdSceneId())
                    .setTitle(adScene.getAdSceneDesc())
                    .setSize(ScreenUtils.px2dp(ScreenUtils.width - ScreenUtils.dp2px(24.0F)), 0)
                    .setTimeout(7)
                    .setSlotId(hostStatus)
                    .setSubtitle(appSaPage.getPageTitle())
                    .build();

            ToAdManager.getInstance().loadNativeAd(getContext(), adReq, new SceneAdClickListener(adScene, hostStatus, appSaPage.getPageTitle()) {

                @Override
                public void onAdError(AdErrorInfo error) {

                }

                @Override
                public void onAdClicked(View view) {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLoaded(NativeAdWrapper ad, AdInfoReport info, boolean isCache) {
                    // The view's context is cast to Activity, so this view must be created with an
                    // Activity context.
                    ad.show((Activity) BaiduFeedsView.this.getContext());
                }

                @Override
                public void onViewRendered(View view) {
                    super.onViewRendered(view);
                    // Cached before the tag check, so even when the row has been recycled, a later
                    // bind of this item reuses the view and skips the request.
                    nativeAdData.view = view;
                    // Shown only if the row still holds this slot.
                    if (container.getTag(R.id.container) != nativeAdData) {
                        return;
                    }
                    container.removeAllViews();
                    // The layout animation is set only on this fresh-render path; the cached path
                    // in the first branch adds the view without it.
                    container.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(BaiduFeedsView.this.getContext(), R.anim.anim_native_ad_layout_animation));
                    container.addView(view);
                }
            });
        }
    }
}
