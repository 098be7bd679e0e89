/*
 * Shows the result screen after a cleaning or network function. The screen has a title and
 * subtitle, one native ad in the collapsing app bar, and, when SdkConfig2 enables news feeds, a
 * paged feed list fed by NativeCPUManager. newInstance packs the arguments. initView then reads
 * them, tracks the page, binds the header, requests the header ad and sets up the feed, in that
 * order. pageIndex, isLoading and isRefreshing are shared by the scroll listener, the refresh
 * button and the feed callbacks, which decide whether a loaded page replaces or extends the list.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.google.android.material.appbar.AppBarLayout;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.base.adapter.FooterRecyclerAdapter;
import com.to.base.ui.widget.adapter.OnItemChildClickListener;
import com.to.base.common.SpHelper;
import com.to.base.common.ScreenUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.node.feeds.popup.FeedsPopupManager;
import com.aldenex.wifimaster.function.node.feeds.scene.FeedsPopupController;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.funcguide.event.AdSceneEvent;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.ad.SceneAdClickListener;
import com.aldenex.wifimaster.newsfeed.CpuAdListenerAdapter;
import com.aldenex.wifimaster.newsfeed.NativeAdData;
import com.aldenex.wifimaster.newsfeed.NewsFeedReporter;
import com.aldenex.wifimaster.ve.fragment.news.NewsPagerFragment;
import com.aldenex.wifimaster.ve.widget.TipDecoration;
import com.aldenex.wifimaster.ve.widget.baidu.NativeCPUView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import analytics.umeng.UmengEventBuilder;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.nativead.NativeAdWrapper;
import app.config3.SdkConfig2;
import adsdk.cpu.NativeCpuFactory;

public class CommonCleanResultFragment  extends BaseBlurFragment {

    /**
     * Source codes passed to newInstance as fromFunc; initFuncConfig maps each one to the
     * analytics event and tracked page for this screen.
     */
    public static final int FROM_ACCELERATE = 1;
    public static final int FROM_COOLING = 2;
    public static final int FROM_DEEP_CLEAN = 3;
    public static final int FROM_NET_OPTIMIZE = 4;
    public static final int FROM_ANTI_RUB = 5;
    public static final int FROM_SPEED_TEST = 6;
    public static final int FROM_NOTIFICATION_CLEAN = 7;
    public static final int FROM_CCTV_DETECT = 8;
    public static final int FROM_WX_CLEAN = 9;
    public static final int FROM_QQ_CLEAN = 10;
    public static final int FROM_SHORT_VIDEO_CLEAN = 11;
    /**
     * Bundle keys written by newInstance and read back in initData.
     */
    private static final String ARGS_TITLE = "args_title";
    private static final String ARGS_SUBTITLE = "args_subtitle";
    private static final String ARGS_AD_SCENE = "args_ad_scene";
    private static final String ARGS_FROM_FUNC = "args_from_func";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.ad_layout)
    ViewGroup mAdLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.fl_refresh)
    FrameLayout mFlRefresh;
    @BindView(R.id.ll_refreshing)
    View mRefreshingView;

    /**
     * Holds both content items and NativeAdData ad slots, with a footer row set in initFeedList.
     */
    private FooterRecyclerAdapter<IBasicCPUData> feedAdapter;

    private NativeCPUManager nativeCpuManager;

    /**
     * True from a refresh-button press until the next load result; while it is set, onAdLoaded
     * replaces the list instead of appending to it.
     */
    private boolean isRefreshing;
    /**
     * Set by loadFeeds and cleared by either feed callback, so the bottom-of-list scroll listener
     * cannot start a second request while one is pending.
     */
    private boolean isLoading;

    /**
     * Page number sent with each feed request. It starts at 1, is incremented before every
     * bottom-scroll or refresh load, and is stepped back on error so a failed page is requested
     * again.
     */
    private int pageIndex = 1;

    /**
     * Feed channel, fixed to the first entry of NewsPagerFragment.CHANNELS.
     */
    private int channelId = NewsPagerFragment.CHANNELS[0].channelId;
    private NativeCpuFactory renderer;

    private CharSequence title;
    private CharSequence subtitle;
    /**
     * Header ad, kept so that pause, resume and destroy can be forwarded to it; null until
     * onAdLoaded.
     */
    private NativeAdWrapper feedAd;
    private AdScene adScene;
    /**
     * Set by initFuncConfig. It stays null for FROM_DEEP_CLEAN and for unknown sources, and then
     * ad requests send an empty subtitle.
     */
    private AppSaPage page;
    private int fromFunc;

    /**
     * Tag passed to every NewsFeedReporter call from this screen.
     */
    private String statKey = "result";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean_result;
    }

    /**
     * Without arguments, title, subtitle, adScene and fromFunc keep their defaults (null, null,
     * null, 0). The scene is rebuilt from the description string that newInstance stored.
     */
    private void initData() {
        if (getArguments() != null) {
            Bundle data = getArguments();
            title = data.getCharSequence(ARGS_TITLE);
            subtitle = data.getCharSequence(ARGS_SUBTITLE);
            adScene = AdScene.createAdScene(data.getString(ARGS_AD_SCENE));
            fromFunc = data.getInt(ARGS_FROM_FUNC);
        }
    }

    private void initViews() {
        mTvTitle.setText(title);
        mTvSubtitle.setText(subtitle);
        // Lets links in a spanned subtitle respond to taps.
        mTvSubtitle.setMovementMethod(LinkMovementMethod.getInstance());
        mAppBarLayout.setOutlineProvider(null);
        mRecyclerView.addItemDecoration(new TipDecoration());
    }

    /**
     * Requests one native ad for the app bar; the view arrives later in onViewRendered, which
     * places it in mAdLayout. The width is the screen width less 32dp, converted to dp: on a
     * 1080px screen at density 3, 1080 - 96 = 984px, which is 328dp.
     */
    private void loadAd() {
        final AdScene scene = resolveAdScene();
        final String slotId = SplashSource.getFromName(getIntentFlag());
        // page is filled by initFuncConfig, so that method must run before this one.
        final String subtitle = page != null ? page.getPageTitle() : "";
        AdRequest adRequest = new AdRequest.AdRequestBuilder().setSourceId(scene.getAdSceneId())
                .setTitle(scene.getAdSceneDesc())
                .setSize(ScreenUtils.px2dp(ScreenUtils.width - ScreenUtils.dp2px(32.0F)), 0).setTimeout(6)
                .setSlotId(slotId).setSubtitle(subtitle)
                .build();
        ToAdManager.getInstance().loadNativeAd(getActivity(), adRequest, new SceneAdClickListener(scene, slotId, subtitle) {
            @Override
            public void onAdLoaded(NativeAdWrapper ad, AdInfoReport adInfoReport, boolean isDirectLoad) {
                feedAd = ad;
                feedAd.show(getActivity());
            }

            @Override
            public void onAdError(AdErrorInfo error) {
            }

            @Override
            public void onViewRendered(View adView) {
                super.onViewRendered(adView);
                // The callback can arrive after the views were unbound, when this field is null.
                if (mAdLayout == null) {
                    return;
                }
                mAdLayout.removeAllViews();
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                mAdLayout.addView(adView, new ViewGroup.LayoutParams(-1, -2));
                mAdLayout.setVisibility(View.VISIBLE);
                mAppBarLayout.postInvalidate();
            }

            @Override
            public void onAdClicked(View view) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedAd != null) {
            feedAd.onDestroy();
        }
        // Sticky, so a subscriber that registers after this fragment is gone still receives the
        // scene last used here.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new AdSceneEvent(resolveAdScene()));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (feedAd != null) {
            feedAd.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (feedAd != null) {
            feedAd.onResume();
        }
    }

    /**
     * Maps fromFunc to an analytics event id and a tracked page. Some sources set only the page,
     * FROM_DEEP_CLEAN sets only the event id, and an unlisted value sets neither; each is sent
     * only when set. Example: FROM_COOLING (2) uploads "show_phone_cool_result" and tracks
     * COOLING_RESULT.
     */
    private void initFuncConfig() {
        String funcId = null;
        switch (fromFunc) {
            case FROM_ACCELERATE:
                funcId = "show_wifi_speed_result";
                page = AppSaPage.ACC_RESULT;
                break;
            case FROM_COOLING:
                funcId = "show_phone_cool_result";
                page = AppSaPage.COOLING_RESULT;
                break;
            case FROM_ANTI_RUB:
                page = AppSaPage.ANTI_RUB_RESULT;
                funcId = "show_protect_net_result";
                break;
            case FROM_NET_OPTIMIZE:
                page = AppSaPage.NET_OPT_RESULT;
                funcId = "show_network_improve_result";
                break;
            case FROM_SPEED_TEST:
                page = AppSaPage.NET_NET_SPEED_TEST_RESULT;
                funcId = "show_speed_test_result";
                break;
            case FROM_NOTIFICATION_CLEAN: // 通知栏管理
                page = AppSaPage.NOTIFICATION_CLEAN_RESULT;
                break;
            case FROM_CCTV_DETECT: //监控探测
                page = AppSaPage.CCTV_DETECT_RESULT;
                break;
            case FROM_DEEP_CLEAN:
                funcId = "show_deep_clean_result";
                break;
            case FROM_WX_CLEAN://微信专清
                page = AppSaPage.WX_CLEAN_RESULT;
                break;
            case FROM_QQ_CLEAN: //QQ专清
                page = AppSaPage.QQ_CLEAN_RESULT;
                break;
            case FROM_SHORT_VIDEO_CLEAN://短视频专清
                page = AppSaPage.SHORT_VIDEO_CLEAN_RESULT;
                break;

        }

        if (!TextUtils.isEmpty(funcId)) {
            UmengEventBuilder.of(funcId).upload();
        }
        if (page != null) {
            AppSaTracker.trackPageExposure(page);
        }
    }

    /**
     * Launch-source flag from the host activity's intent; 0 when there is no activity or intent.
     */
    private int getIntentFlag() {
        if (getActivity() == null) {
            return 0;
        } else {
            return getActivity().getIntent() != null ? SplashSource.getFrom(getActivity().getIntent()) : 0;
        }
    }

    /**
     * Launches that SplashSource marks as external use NATIVE_OUTSIDE; all others use the scene
     * given to newInstance.
     */
    private AdScene resolveAdScene() {
        return SplashSource.isExternalFrom(getIntentFlag()) ? AdScene.NATIVE_OUTSIDE : adScene;
    }

    /**
     * Sets up the feed only when news feeds are enabled; otherwise the list is left untouched and
     * nativeCpuManager stays null.
     */
    private void initFeedList() {
        if (!SdkConfig2.isNewsFeedsTabShown()) {
            return;
        }
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and minus its height when
                // collapsed, so absOffset is the bar's visible height in pixels.
                int absOffset = appBarLayout.getHeight() + verticalOffset;
                int maxHorizontalMargin = ScreenUtils.dp2px(16.0F);
                // Equals min(16dp, absOffset). With 16dp = 48px, absOffset 100 gives 48, 20 gives
                // 20, and 0 gives 0, so the list reaches the screen edges as the bar finishes
                // collapsing.
                int newHorizontalMargin = maxHorizontalMargin - Math.max(maxHorizontalMargin - absOffset, 0);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
                // Relayout happens only when the margin actually changes, since this listener
                // fires on every scroll step.
                if (layoutParams.leftMargin != newHorizontalMargin || layoutParams.rightMargin != newHorizontalMargin) {
                    layoutParams.leftMargin = newHorizontalMargin;
                    layoutParams.rightMargin = newHorizontalMargin;
                    mRecyclerView.requestLayout();
                }
                // The refresh button shows only once the bar is fully collapsed.
                mFlRefresh.setVisibility(absOffset == 0 ? View.VISIBLE : View.GONE);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on any scroll state change; direction 1 is downward, so this fires when the
                // list cannot scroll further down.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    loadFeeds(++pageIndex);
                }
            }
        });
        renderer = new NativeCpuFactory(getContext());
        feedAdapter = new FooterRecyclerAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds, new ArrayList<IBasicCPUData>()) {
            @Override
            public void convert(CommonViewHolder holder, IBasicCPUData data) {
                FrameLayout container = (FrameLayout) holder.getView(R.id.container);
                // Ties the row to its current item; bindNativeAd's render callback compares this
                // tag so an ad is not placed in a recycled row.
                container.setTag(R.id.container, data);
                if (data instanceof NativeAdData) {
                    bindNativeAd(container, (NativeAdData) data);
                } else {
                    bindFeedItem(renderer, container, data);
                }
            }
        };
        feedAdapter.setOnItemClickListener(new OnItemChildClickListener<IBasicCPUData>() {
            @Override
            public void onItemChildClicked(View view, int position, IBasicCPUData data) {
                // The item handles its own click first; the report then separates ad items from
                // content cards.
                data.handleClick(view);
                if (NewsFeedReporter.isAdItem(data)) {
                    NewsFeedReporter.reportFeedAdClick(statKey);
                } else {
                    // Only content clicks schedule the popup, and only when FeedsPopupManager does
                    // not already report that it should show.
                    if (!FeedsPopupManager.getInstance().shouldShow()) {
                        FeedsPopupController.getInstance().scheduleShow();
                    }
                    NewsFeedReporter.reportCardClick(statKey);
                }
            }
        });
        mRecyclerView.setAdapter(feedAdapter);
        // A 16-hex-character user id is made once, from the first 16 characters of a random UUID
        // with its hyphens removed. It is kept in the "cleaner_cache" preferences, so feed
        // requests carry the same id across launches.
        SpHelper prefs = SpHelper.getInstance("cleaner_cache");
        String feedsUuid = prefs.getString("SP_KEY_BAI_DU_FEEDS_UUID", "");
        if (TextUtils.isEmpty(feedsUuid)) {
            feedsUuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.putString("SP_KEY_BAI_DU_FEEDS_UUID", feedsUuid);
        }
        nativeCpuManager = new NativeCPUManager(getActivity(), "YOUR_CPU_APP_ID", new CpuAdListenerAdapter() {
            @Override
            public void onAdError(String message, int errorCode) {
                super.onAdError(message, errorCode);
                // Callbacks can arrive after the fragment is gone.
                if (!isFragmentAlive()) return;
                // Undoes the increment made before the request so the same page is asked for next
                // time; page 1 is never decremented.
                if (pageIndex > 1) pageIndex--;
                isLoading = false;
                setRefreshing(false);
            }

            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                if (!isFragmentAlive()) return;
                mRecyclerView.setVisibility(View.VISIBLE);
                isLoading = false;
                NewsFeedReporter.reportFeedShown(statKey);
                // insert native ad to index 1
                if (!list.isEmpty() && (isRefreshing || pageIndex == 1)) {
                    // This happens only for the first page or a refresh, so appended pages get no
                    // extra slot; with a one-item list the slot goes at the end.
                    list.add(1, new NativeAdData(AdScene.NATIVE_INTERNAL_FEEDS));
                }
                // When a refresh is pending, the new page replaces the list and the spinner stops;
                // otherwise the page is appended.
                if (isRefreshing) {
                    feedAdapter.setNewData(list);
                    setRefreshing(false);
                } else {
                    feedAdapter.addData(list);
                }
            }

            @Override
            public void onDisLikeAdClick(int position, String reason) {
            }
        });
        nativeCpuManager.setLpFontSize(CpuLpFontSize.REGULAR);
        nativeCpuManager.setLpDarkMode(false);
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(feedsUuid);
        nativeCpuManager.setRequestParameter(builder.build());
        // 10-second request timeout and 20 items per page.
        nativeCpuManager.setRequestTimeoutMillis(10 * 1000);
        nativeCpuManager.setPageSize(20);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAnimation(null);
        feedAdapter.setFooterLayout(R.layout.item_feeds_footer);
        // The first page is requested as soon as setup completes.
        loadFeeds(pageIndex);
        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh asks for the next page rather than page 1, and onAdLoaded then
                // replaces the whole list because isRefreshing is true.
                mRecyclerView.scrollToPosition(0);
                setRefreshing(true);
                loadFeeds(++pageIndex);
                UmengEventBuilder.of("click_result_feeds_refresh").upload();
            }
        });
    }

    /**
     * The parameter shadows the field; callers pass the value they already incremented. isLoading
     * stays true until one of the manager's callbacks clears it.
     */
    private void loadFeeds(int pageIndex) {
        NewsFeedReporter.reportFeedRequest(statKey);
        isLoading = true;
        nativeCpuManager.loadAd(pageIndex, channelId, true);
    }



    /**
     * adScene must be non-null, because its description is stored and initData rebuilds the scene
     * from that string.
     */
    public static CommonCleanResultFragment newInstance(CharSequence title, CharSequence subTitle, AdScene adScene, int fromFunc) {
        CommonCleanResultFragment fragment = new CommonCleanResultFragment();
        Bundle args = new Bundle();
        args.putCharSequence(ARGS_TITLE, title);
        args.putCharSequence(ARGS_SUBTITLE, subTitle);
        args.putString(ARGS_AD_SCENE, adScene.getAdSceneDesc());
        args.putInt(ARGS_FROM_FUNC, fromFunc);//功能页面来源-结果页不同
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters: the arguments come first, then initFuncConfig sets page, which loadAd and the
     * feed ad requests read for their subtitle.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        initData();
        initFuncConfig();
        initViews();
        loadAd();
        initFeedList();
    }

    /**
     * Starts or stops an endless spin of the refresh icon (repeat count -1), one turn per 888 ms
     * around its centre, and shows or hides the refreshing overlay. The stored flag decides in
     * onAdLoaded whether data replaces or appends.
     */
    private void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(888L);
            rotateAnimation.setRepeatCount(-1);
            mIvRefresh.startAnimation(rotateAnimation);
        } else {
            mIvRefresh.clearAnimation();
        }
        this.isRefreshing = isRefreshing;
        mRefreshingView.setVisibility(isRefreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * Reuses the row's NativeCPUView when its first child already is one, and otherwise replaces
     * whatever is there. The impression and the shown report fire on every bind, so a row scrolled
     * back into view reports again.
     */
    private void bindFeedItem(NativeCpuFactory renderer, FrameLayout container, IBasicCPUData data) {
        if (container.getChildCount()  > 0) {
            View child = container.getChildAt(0);
            NativeCPUView renderView;
            if (child instanceof NativeCPUView) {
                renderView = (NativeCPUView) child;
            } else {
                container.removeAllViews();
                renderView = new NativeCPUView(getContext());
                container.addView(renderView);
            }
            renderView.bindData(data, renderer);
        } else {
            NativeCPUView renderView = new NativeCPUView(getContext());
            renderView.bindData(data, renderer);
            container.addView(renderView);
        }
        data.onImpression(container);
        if (NewsFeedReporter.isAdItem(data)) {
            NewsFeedReporter.reportFeedAdShown(statKey);
        } else {
            NewsFeedReporter.reportCardShown(statKey);
        }
    }

    /**
     * A slot keeps its rendered view in adData.view, so rebinding moves that view into the new
     * container instead of loading another ad. A view can have only one parent, so it is detached
     * from its old container first. Without a view, an ad is requested at the screen width less
     * 24dp.
     */
    private void bindNativeAd(FrameLayout container, NativeAdData adData) {
        if (adData.view != null) {
            container.removeAllViews();
            if (adData.view.getParent() != null) {
                ((ViewGroup) adData.view.getParent()).removeView(adData.view);
            }
            container.addView(adData.view);
        } else {
            final AdScene scene = adData.getScene();
            final String slotId = SplashSource.getFromName(getIntentFlag());
            final String subtitle = page != null ? page.getPageTitle() : "";
            AdRequest adRequest = new AdRequest.AdRequestBuilder().setSourceId(scene.getAdSceneId())
                    .setTitle(scene.getAdSceneDesc())
                    .setSize(ScreenUtils.px2dp(ScreenUtils.width - ScreenUtils.dp2px(24.0F)), 0).setTimeout(7)
                    .setSlotId(slotId).setSubtitle(subtitle).build();
            ToAdManager.getInstance().loadNativeAd(getContext(), adRequest, new SceneAdClickListener(scene, slotId, subtitle) {

                @Override
                public void onAdLoaded(NativeAdWrapper ad, AdInfoReport adInfoReport, boolean isDirectLoad) {
                    // getContext() must be an Activity here for this cast.
                    ad.show((Activity) getContext());
                }

                @Override
                public void onAdError(AdErrorInfo error) {
                }

                @Override
                public void onViewRendered(View adView) {
                    super.onViewRendered(adView);
                    // Cached even when it is not shown below, so a later bind of this slot reuses
                    // it.
                    adData.view = adView;
                    // Shown only if the fragment is alive and the row still holds this slot.
                    if (!isFragmentAlive() || container.getTag(R.id.container) != adData) {
                        return;
                    }
                    container.removeAllViews();
                    // Plays the layout animation as the ad view is added.
                    container.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.anim_native_ad_layout_animation));
                    container.addView(adView);
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked(View view) {
                }
            });
        }
    }
}
