/*
 * Hosts the app's main tabbed screen: a pager whose first page is the Wi-Fi page, followed by
 * news, short-video and tools pages, each added only when SdkConfig2 enables it. On create it
 * registers for event-bus events and waits for the consent statement before it reads the launch
 * intent and preloads ads. It also starts the notification listener service and the foreground
 * notification when they are allowed. LiveWallpaperGuide, created in initData and started from
 * parseIntent, calls back into onFinish (which builds the pager), onWaitStart and onKeepLiveSetup.
 * Event-bus subscribers preload ads by scene, pick a guide or permission dialog after a function
 * finishes, route entry keys to function screens and finish the activity on request.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseApplication;
import event.bus.EventBusUtils;
import event.bus.CodeEvent;
import com.to.base.common.MachineUtils;
import com.to.base.common.SpHelper;
import com.to.tosdk.exit.QuitPopupCallback;
import com.to.tosdk.exit.QuitPopupHelper;
import com.to.tosdk.statement.StatementCallback;
import com.to.tosdk.statement.StatementHelper;
import com.to.wifimanager.WifiControllerImpl;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import app.guide.AccelerateDetailActivity;
import app.guide.CoolingDetailActivity;
import com.aldenex.wifimaster.funcguide.LiveWallpaperGuide;
import app.guide.WifiOptimizeActivity;
import com.aldenex.wifimaster.ad.InterstitialAdManager;
import com.aldenex.wifimaster.funcguide.event.AdSceneEvent;
import com.aldenex.wifimaster.funcguide.event.FinishSelfEvent;
import com.aldenex.wifimaster.funcguide.event.InterstitialAdPreloadEvent;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.function.free.FreeVersionChecker;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.service.ForegroundNotifier;
import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.ay.exit.ExitActivity;
import com.aldenex.wifimaster.ve.dialog.FuncGuideDialog;
import com.aldenex.wifimaster.ve.dialog.PermissionDialog;
import com.aldenex.wifimaster.ve.fragment.MineToolsFragment;
import com.aldenex.wifimaster.ve.fragment.main.MainFragmentNavigator;
import com.aldenex.wifimaster.ve.fragment.main.MainVideoFragment;
import com.aldenex.wifimaster.ve.fragment.news.NewsPagerFragment;
import com.aldenex.wifimaster.ve.fragment.wifi.WifiExtraFunctionsFragment;
import com.aldenex.wifimaster.ve.fragment.wifi.WifiMainFragment;
import com.aldenex.wifimaster.ve.widget.SwipeDisabledViewPager;
import com.aldenex.wifimaster.ve.widget.TabLayout;

import analytics.umeng.UmengEventBuilder;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import app.config3.SdkConfig2;
import app.sdk.action.ActionManager;
import app.splash.ExitSplashActivity;
import app.splash.SplashFinishListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements
        LiveWallpaperGuide.Callback2 {

    /**
     * Intent extra read in initData; it defaults to false and is handed unchanged to
     * LiveWallpaperGuide.
     */
    public static final String DISABLE_PAPER_KEY = "intent_key_disable_paper";
    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms, the least gap between two permission dialogs in
     * onFunctionResult; it fits in an int.
     */
    private static final int SIX_HOURS_MILLIS = 6 * 60 * 60 * 1000;
    /**
     * Filled by MainActivity_ViewBinding and nulled again by its unbind, so code outside the bound
     * lifetime must check for null.
     */
    @BindView(R.id.view_pager)
    SwipeDisabledViewPager mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.iv_tab_bg)
    ImageView mIvTabBg;

    /**
     * Created in initData with this activity as its callback, started by parseIntent and
     * unregistered in onDestroy.
     */
    private LiveWallpaperGuide presenter;
    /**
     * Shared navigator singleton; it gets this activity in onFinish and releases it in onDestroy.
     */
    private MainFragmentNavigator mainHelper;
    /**
     * Assigned only by MainPagerAdapter, and only when the short-video tab is enabled, so it stays
     * null otherwise and onKeyDown then skips it.
     */
    private MainVideoFragment videoFragment;
    /**
     * Created in initData; the page listener asks it for an ad each time the pager comes to rest
     * on a page.
     */
    private InterstitialAdManager pageSwitchHelper;

    /**
     * Position 0 is always WifiMainFragment because the adapter adds it first, whatever tabs are
     * enabled.
     */
    public void showFirstTab() {
        if(mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();
        // Stacked fragments are popped by the default handling first, so the exit dialog can
        // appear only when the back stack is empty.
        if (fm.getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            // The exit dialog needs a non-null exit config that is enabled; otherwise back
            // closes normally.
            if (SdkConfig2.getExitAdConfig() != null && SdkConfig2.getExitAdConfig().enabled) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe methods below receive posts; onDestroy unregisters to
        // stop delivery to a dead activity.
        EventBusUtils.register(this);
        // The consent statement shows on first start; the tabs and ads come only after agreement
        // (at once when it was given before). Closing the retain dialog finishes this activity.
        StatementHelper.checkStatement(this, getSupportFragmentManager(), new StatementCallback() {
            @Override
            public void onAgreed(boolean fromDialog) {
                parseIntent(getIntent());
                preloadAds();
            }

            @Override
            public void onDisagree() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
            }
        });
        // The cast selects the Context overload of the check; the service is started only when
        // notification listener access is granted.
        if(OptNotificationService.isNotificationListenerEnabled((Context) this)) {
            startService(new Intent(this, OptNotificationService.class));
        }
        // The switch counts as on when it was never stored, so the foreground notification shows
        // by default.
        if (SpHelper.getInstance("cleaner_cache").getBoolean("sp_key_settings_notification_switch", true)) {
            ForegroundNotifier.show();
        }
    }

    /**
     * Calls the subscriber methods directly rather than posting, so each preload request is issued
     * at once on the calling thread.
     */
    private void preloadAds() {
        preloadExitAd();
        onNativeAdPreloadEvent(new AdSceneEvent(AdScene.NATIVE_RESULT_BACK));
        onNativeAdPreloadEvent(new AdSceneEvent(AdScene.NATIVE_OUTSIDE));

        onInterstitialAdPreloadEvent(new InterstitialAdPreloadEvent(AdScene.INTERACTION_VIDEO_INTERNAL));

        // 小视频横幅广告
        onNativeAdPreloadEvent(new AdSceneEvent(AdScene.NATIVE_INTERNAL_FEEDS));
        // 新闻列表广告
        onNativeAdPreloadEvent(new AdSceneEvent(AdScene.NATIVE_EXTERNAL_FEEDS));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        MainFragmentNavigator.getInstance().releaseActivity();
        if(presenter != null) {
            presenter.unregister();
        }
    }

    /**
     * The quit popup carries a NATIVE_INTERNAL native ad. Confirm runs exitApp before finishing
     * this activity; cancel only records the click. Exposure is tracked once for each time the
     * popup is shown.
     */
    private void showExitDialog() {
        QuitPopupHelper.show(getSupportFragmentManager(), AdScene.NATIVE_INTERNAL.getAdSceneId(),
                new QuitPopupCallback() {

                    @Override
                    public void onConfirm() {
                        exitApp();
                        UmengEventBuilder.of("quit_app_action").upload();
                        finish();
                        AppSaTracker.trackElementClick(AppSaPage.EXIT_DIALOG, "点击退出弹窗确认退出");
                    }

                    @Override
                    public void onCancel() {
                        AppSaTracker.trackElementClick(AppSaPage.EXIT_DIALOG, "点击退出弹窗继续浏览");
                    }
                });
        AppSaTracker.trackPageExposure(AppSaPage.EXIT_DIALOG);
    }

    private void exitApp() {
        // Reached only through the popup, which onBackPressed opens only after checking that the
        // exit config is non-null and enabled.
        if (SdkConfig2.getExitAdConfig().isTypeFirst()) {
            ExitActivity.startSelf(this);
        } else {
            ExitSplashActivity.start(this, new SplashFinishListener() {
                @Override
                public void onSplashDone() {

                }
            });
        }
    }

    /**
     * Only preloads the exit ad under the same condition that lets onBackPressed show the exit
     * dialog.
     */
    private void preloadExitAd() {
        if (SdkConfig2.getExitAdConfig() != null && SdkConfig2.getExitAdConfig().enabled) {
            onNativeAdPreloadEvent(new AdSceneEvent(AdScene.NATIVE_EXIT_APP));
        }
    }

    /**
     * Lets any other screen close the main screen by posting a FinishSelfEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishSelfEvent(FinishSelfEvent event) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    /**
     * Every launch and new intent passes through here. For example, a source of 3 uploads the
     * notification-click event, while 6 does not. WifiExtraFunctionsFragment gets every source
     * value first. presenter must already exist from initData, because start is called
     * unconditionally.
     */
    private int parseIntent(Intent intent) {
        int from = SplashSource.getFrom(intent);
        WifiExtraFunctionsFragment.openFunction(this, from);
        if (from == 1
                || from == 2
                || from == 3
                || from == 4
                || from == 5
                || from == 10
                ) {
            UmengEventBuilder.of("resident_notification_click").upload();
        }
        presenter.start();
        return from;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        ActionManager.getInstance().activate();
        ActionManager.getInstance().register();
        boolean disablePaper = getIntent().getBooleanExtra(DISABLE_PAPER_KEY, false);
        presenter = new LiveWallpaperGuide(this, disablePaper);
        pageSwitchHelper = new InterstitialAdManager(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onFinish() {
        UmengEventBuilder.of("show_main").upload();

        // The navigator must hold this activity before the pages are created.
        mainHelper = MainFragmentNavigator.getInstance();
        mainHelper.setActivity(this);

        // Four pages on each side keep all of the up to four tabs alive, so switching tabs never
        // rebuilds a fragment.
        mViewPager.setOffscreenPageLimit(4);
        final MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the pager rests exactly on the page at position; during a
                // drag the offset is non-zero, so no ad is requested mid-swipe.
                if (positionOffset == 0 && pageSwitchHelper != null) {
                    pageSwitchHelper.showAd(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mViewPager.setCurrentItem(TabLayout.wifiTabIndex);
        mTabLayout.selectTab(TabLayout.wifiTabIndex);

        // With all three optional tabs off, only the Wi-Fi page is left, so the tab bar and its
        // background are both set to GONE.
        boolean shouldHideTab = !SdkConfig2.isNewsFeedsTabShown()
                && !SdkConfig2.isShortVideoTabShown()
                && !SdkConfig2.isMineTabShown();
        mTabLayout.setVisibility(shouldHideTab ? View.GONE : View.VISIBLE);
        mIvTabBg.setVisibility(shouldHideTab ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onWaitStart() {
        // The Wi-Fi controller is initialised before the connection check. When there is no Wi-Fi
        // connection, it posts CodeEvent 266 and returns instead of opening the optimise screen.
        WifiControllerImpl.init(this);
        if (!MachineUtils.isWifiConnected(this)) {
            EventBusUtils.post(new CodeEvent(266));
            return;
        }
        WifiOptimizeActivity.start(this, 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionResult(MainEntryEvent event) {
        // Events that arrive while the activity is closing are dropped, so no dialog is attached
        // to a dying window.
        if (!isFinishing() && !isDestroyed()) {
            // Free version: the permission dialog shows at most once per six hours. For example, 7
            // hours since the last one gives 25,200,000 > 21,600,000, so the permission dialog
            // shows and the time is reset. After 2 hours the guide dialog shows instead. Other
            // versions always get the guide dialog.
            if (FreeVersionChecker.isFreeVersion(this)) {
                SpHelper prefsStore = SpHelper.getInstance("cleaner_cache");
                long lastFunctionResultQueryTime = prefsStore.getLong("sp_key_permission_guide_last_time");
                long time = System.currentTimeMillis() - lastFunctionResultQueryTime;
                if (time > SIX_HOURS_MILLIS) {
                    PermissionDialog.show(this);
                    prefsStore.putLong("sp_key_permission_guide_last_time", System.currentTimeMillis());
                } else {
                    FuncGuideDialog.show(this, event.entryKey);
                }
            } else {
                FuncGuideDialog.show(this, event.entryKey);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionGuide(CodeEvent event) {
        // Only code 267 is handled here, and its data is cast to String as an entry key.
        if (event.getCode() == 267) {
            handleEntryKey((String) event.getData());
        }
    }

    /**
     * Maps each entry key to its function screen; keys that are not listed do nothing.
     */
    private void handleEntryKey(String key) {
        switch (key) {
            // 加速清理
            case "key_main_entry_speedup":
                AccelerateDetailActivity.start(MainActivity.this, 0);
                break;
            // 微信清理
            case "key_main_entry_we_chat":
                MineToolsFragment.openChatClean(MainActivity.this, 1);
                break;
            // QQ清理
            case "key_main_entry_qq":
                MineToolsFragment.openChatClean(MainActivity.this, 2);
                break;
            // 短视频
            case "key_main_entry_short_video":
                MineToolsFragment.openVideoClean(MainActivity.this);
                break;
            case "key_main_entry_cooling":
                CoolingDetailActivity.start(MainActivity.this, 0);
                break;
            case "key_main_entry_deep_clean":
                DeepCleanActivity.startSelf(MainActivity.this);
                break;
            case "key_entry_speed_test":
                WifiSpeedTestActivity.launch(MainActivity.this, 0);
                break;
            case "key_entry_wifi_anti_rub":
                WifiAntiRubNetActivity.start(MainActivity.this, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeepLiveSetup(com.fanjun.keeplive.lIllii_2 helper) {
        int id = LiveWallPaper.i1()
                ? R.drawable.img_wallpaper_top
                : R.drawable.img_wallpaper;
        KeepLive.i1(BaseApplication.getInstance(), id, helper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterstitialAdPreloadEvent(InterstitialAdPreloadEvent event) {
        // A null event or scene is ignored without requesting anything.
        if (event == null || event.adScene == null) {
            return;
        }
        // Built the same way as in onNativeAdPreloadEvent, with the WIFI_TAB page title as
        // subtitle, whatever screen posted the event.
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setSourceId(event.adScene.getAdSceneId())
                .setTitle(event.adScene.getAdSceneDesc())
                .setSlotId("主动打开")
                .setSubtitle(AppSaPage.WIFI_TAB.getPageTitle())
                .build();
        ToAdManager.getInstance().preloadInterstitialAd(this, request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNativeAdPreloadEvent(AdSceneEvent event) {
        if (event == null || event.adScene == null) {
            return;
        }
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setSourceId(event.adScene.getAdSceneId())
                .setTitle(event.adScene.getAdSceneDesc())
                .setSlotId("主动打开")
                .setSubtitle(AppSaPage.WIFI_TAB.getPageTitle())
                .build();
        ToAdManager.getInstance().preloadNativeAd(this, request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the video fragment first; when it returns true, the activity's default
        // handling, including back, is skipped.
        if(videoFragment == null) {
            return super.onKeyDown(keyCode, event);
        }
        return videoFragment.onKeyBack(keyCode, event)
                ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * The pages are fixed once in the constructor from SdkConfig2, in the order Wi-Fi, news,
     * video, tools. A disabled tab shifts the later ones: with news off, video moves to position
     * 1.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(Activity activity, @NonNull FragmentManager fm) {
            // Only the visible page is resumed; the other kept pages stay started but paused.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            boolean showNewsFeedsTab = SdkConfig2.isNewsFeedsTabShown();
            boolean showShortVideoTab = SdkConfig2.isShortVideoTabShown();
            boolean showMineTab = SdkConfig2.isMineTabShown();
            fragments.add(new WifiMainFragment());
            if (showNewsFeedsTab) {
                fragments.add(NewsPagerFragment.newInstance(true));
            }
            if (showShortVideoTab) {
                // Side effect on the outer activity: publishes the video fragment so that
                // onKeyDown can reach it.
                videoFragment = new MainVideoFragment();
                fragments.add(videoFragment);
            }
            if (showMineTab) {
                fragments.add(new MineToolsFragment());
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public @NonNull
        Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
