package com.aldenex.wifimaster;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.aldenex.wifimaster.constant.AdScene;
import com.anythink.banner.api.ATBannerView;
import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.xunmeng.pap.action.PAPAction;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.to.base.common.SpHelper;
import com.to.base.common.TimedSpUtils;
import com.to.tosdk.lifecycle.SplashAdHelper;
import com.to.tosdk.splash.SplashAdActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ad.abnormal.AbnormalUserChecker;
import ad.banner.BannerAd;
import ad.banner.BannerListener;
import ad.interstitial.DefaultInterstitialListener;
import ad.interstitial.InterstitialAd;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.nativead.NativeAdListener;
import ad.nativead.NativeAdWrapper;
import app.config3.SdkConfig2;
import app.config3.SwitchConfig;
import app.config3.WithdrawConfig;
import app.sdk.action.ActionConfig;
import app.sdk.action.ActionManager;

import static com.aldenex.wifimaster.AdJobsTest.box;
import static com.aldenex.wifimaster.AdJobsTest.loadNative;
import static com.aldenex.wifimaster.AdJobsTest.shown;
import static com.aldenex.wifimaster.AdJobsTest.startApp;
import static com.aldenex.wifimaster.AdJobsTest.waitFor;
import static com.aldenex.wifimaster.AdJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the ad jobs rest on: the ad source queue and the loader per network, the cache of
 * preloaded ads, the abnormal-user gate, the interstitial and splash intervals.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startBackend();
    }

    /** One ad source as getPayPlanScene sends it; a blank id is a source no ad can be served for. */
    static String source(String adType, String id) {
        // The ad type fills adType, platform and platformId, and the id fills the id and title
        // fields. For example, source("3", "719") gives adType 3 and adId 719; the id shows up in
        // the served ad's text, which is what the assertions look for.
        return "{\"adType\":\"" + adType + "\",\"platform\":\"" + adType + "\",\"platformId\":\"" + adType
                + "\",\"adSource\":\"app" + adType + "\",\"adTitle\":\"WiFi Master\",\"adId\":\"" + id
                + "\",\"placementId\":\"" + id + "\",\"sdkVersion\":\"" + id + "\",\"firstInitTitle\":\"" + id
                + "\",\"defaultTitle\":\"" + id + "\"}";
    }

    /** Stores the plan of a scene where the app keeps the plans getPayPlanScene sends. */
    static AdRequest plan(String sceneId, String... sources) {
        // The sources are stored as one JSON array under the scene id, replacing any earlier plan
        // of that scene. The returned request names the scene, so loading it uses this plan.
        SpHelper.getInstance("sp_name_tosdk_ad_config").putString(sceneId, "[" + String.join(",", sources) + "]");
        return new AdRequest.AdRequestBuilder().setSourceId(sceneId).setTitle(sceneId).build();
    }

    @Test
    public void eachNetworkOfThePlanServesItsAds() throws Exception {
        MainActivity main = startApp().get();
        FrameLayout box = box(main);
        // Each type gets its own scenes: interstitial ids are "71" plus the type and native ids
        // are "70" plus the type, so type 5 gives 715 and 705.
        for (String type : new String[]{"1", "2", "3", "5", "7"}) {
            // Interstitials from every network; Kuaishou ("3") has no native ads.
            InterstitialAd[] loaded = new InterstitialAd[1];
            ToAdManager.getInstance().loadAdWithBid(main, plan("rules_inter_" + type, source(type, "71" + type)),
                    new DefaultInterstitialListener() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad, AdInfoReport info, boolean cache) {
                            loaded[0] = ad;
                        }
                    });
            // waitFor keeps running the main looper until the loaded callback has stored the ad.
            waitFor(() -> loaded[0] != null);
            loaded[0].show(main);
            ShadowLooper.idleMainLooper();
            assertTrue("adType " + type, shown(ShadowDialog.getLatestDialog()).contains("71" + type));
            // Closing the interstitial here makes sure the dialog checked in the next round is the
            // new one.
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
            // Type 3 is skipped for native ads, since that network serves none.
            if (!type.equals("3")) {
                List<String> errors = new ArrayList<>();
                View ad = loadNative(main, plan("rules_native_" + type, source(type, "70" + type)), errors);
                // An empty error list shows the native ad came from this type's own source rather
                // than a failure.
                assertEquals("adType " + type, List.of(), errors);
                box.addView(ad);
                assertTrue("adType " + type + ": " + AppHost.texts(ad), AppHost.texts(ad).toString().contains("70" + type));
            }
        }
    }

    /** A click on an AnyThink banner loads the next one in its place; the one it replaces is destroyed. */
    @Test
    public void bannerClickLoadsTheNextAndDestroysTheReplaced() throws Exception {
        MainActivity main = startApp().get();
        FrameLayout box = box(main);
        BannerAd[] banner = new BannerAd[1];
        // Type 5 is the AnyThink network; its banner stub shows the text "Ad\nAnyThink 705", which
        // the click below looks for.
        ToAdManager.getInstance().loadBannerAd(main, plan("rules_banner", source("5", "705")), new BannerListener() {
            @Override
            public void onBannerLoaded(BannerAd ad, AdInfoReport info, boolean cache) {
                banner[0] = ad;
            }
        });
        waitFor(() -> banner[0] != null);
        banner[0].show(box);
        ShadowLooper.idleMainLooper();
        // show wraps the banner in a container placed in the box, and the replacement appears in
        // that same container.
        ViewGroup container = (ViewGroup) box.getChildAt(0);
        ATBannerView first = (ATBannerView) container.getChildAt(0);
        withText(first, "Ad\nAnyThink 705").performClick();
        // Waits until the slot holds a different AnyThink banner, which is the one loaded after
        // the click.
        waitFor(() -> container.getChildAt(0) != first && container.getChildAt(0) instanceof ATBannerView);
        assertEquals(1, container.getChildCount());
        assertEquals(0, first.getChildCount());
        // Only the replacement is left in the slot, while the replaced banner has no children and
        // no longer reports itself ready.
        assertFalse(first.checkAdStatus().isReady());
    }

    @Test
    public void failedOrUnknownSourcesFallBackToTheNextAndTheLastErrorReachesTheCaller() throws Exception {
        MainActivity main = startApp().get();
        FrameLayout box = box(main);
        List<String> errors = new ArrayList<>();
        // Four sources are tried in order; the one with a blank id can't serve an ad, and only the
        // last one, type 2 with id 802, yields the ad that is rendered.
        View ad = loadNative(main, plan("rules_fallback", source("4", "401"), source("3", "301"), source("1", ""), source("2", "802")), errors);
        box.addView(ad);
        assertTrue(AppHost.texts(ad).toString(), AppHost.texts(ad).toString().contains("802"));

        // When every source fails, the caller gets no view and exactly one error, so it hears only
        // the last failure and not one per source.
        assertNull(loadNative(main, plan("rules_all_fail", source("1", ""), source("2", "")), errors));
        assertEquals(1, errors.size());
    }

    @Test
    public void preloadedAdIsServedFromTheCacheOnce() throws Exception {
        MainActivity main = startApp().get();
        // MainActivity preloads the result-page ad at start.
        String scene = AdScene.NATIVE_RESULT_BACK.getAdSceneId();
        // Waits until the ad that MainActivity preloaded is held for this scene.
        waitFor(() -> ToAdManager.getInstance().isPlacementReady(scene));
        List<Boolean> fromCache = new ArrayList<>();
        // There are two loads of the same scene: the first takes the cached ad, and the second
        // must fetch a new one because the cache is not refilled.
        for (int i = 0; i < 2; i++) {
            ToAdManager.getInstance().loadNativeAd(main, AdJobsTest.request(AdScene.NATIVE_RESULT_BACK, 0), new NativeAdListener() {
                @Override
                public void onAdLoaded(NativeAdWrapper wrapper, AdInfoReport info, boolean cached) {
                    fromCache.add(cached);
                }

                @Override
                public void onAdError(AdErrorInfo error) {
                }

                @Override
                public void onAdClicked(View v) {
                }

                @Override
                public void onViewRendered(View view) {
                }
            });
            waitFor(() -> !fromCache.isEmpty());
            // After each load the placement reports not ready, so a cached ad is handed out once.
            assertFalse(ToAdManager.getInstance().isPlacementReady(scene));
        }
        assertEquals(List.of(true, false), fromCache);
    }

    @Test
    public void abnormalUserGetsNoAdOnceTheShowRuleIsMet() throws Exception {
        MainActivity main = startApp().get();
        FrameLayout box = box(main);
        // The stored count of ads shown so far; a rule value one above it is met by the next shown
        // ad. For example, with 4 shown, the rule is 5, the first load below makes it 5, and the
        // second load is refused.
        int shows = TimedSpUtils.getInt("sp_key_ad_abnormal_show_count", 0);
        // The server's checkAdAbnormalUser answer with a rule of one more ad shown.
        AbnormalUserChecker.getInstance().parseConfig("{\"abnormalUser\":false,\"ruleList\":[{\"ruleField\":\"show\",\"ruleValue\":" + (shows + 1) + "}]}");
        try {
            List<String> errors = new ArrayList<>();
            box.addView(loadNative(main, AdJobsTest.request(AdScene.NATIVE_INTERNAL, 0), errors));
            ShadowLooper.idleMainLooper();
            assertNull(loadNative(main, AdJobsTest.request(AdScene.NATIVE_INTERNAL, 0), errors));
            // The refusal reaches the listener as error code -9990, the same code that AdJobsTest
            // expects for a user the server marks abnormal.
            assertEquals(List.of("-9990"), errors);
        } finally {
            // The checker is reset to a normal user with no rule, so the other tests get their
            // ads.
            AbnormalUserChecker.getInstance().parseConfig("{\"abnormalUser\":false}");
        }
    }

    @Test
    public void interstitialWaitsForItsIntervalOnTheNextTabChange() throws Exception {
        startApp();
        // Interval 3 here, where AdJobsTest's passing case uses 0; the rest of the setup is the
        // same.
        SdkConfig2.config.interstitialConfig = SwitchConfig.parseSwitch("{\"switch\":1,\"interval\":3,\"count\":5}");
        // A second MainActivity is the later start that shows the first interstitial.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(ShadowDialog.getLatestDialog()).contains("Close"));
        Dialog first = ShadowDialog.getLatestDialog();
        withText(first.getWindow().getDecorView(), "Close").performClick();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // settle runs the looper for about 300 ms so that any interstitial triggered by the tab
        // change would have time to show.
        AdJobsTest.settle();
        // The latest dialog is still the closed first one, so the tab change showed no new
        // interstitial.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertFalse(first.isShowing());
    }

    @Test
    public void splashWaitsForItsIntervalOnReturnFromBackground() throws Exception {
        ActivityController<MainActivity> main = startApp();
        SdkConfig2.config.configWithdraw = WithdrawConfig.parse(
                "{\"internal_splash_ad_switch\":1,\"internal_splash_ad_interval\":30}");
        main.pause().stop();
        // The last show is set 10000 ms back; AdJobsTest's passing case uses 31000 with the same
        // interval of 30.
        SplashAdHelper.lastShowTime = System.currentTimeMillis() - 10000;
        // This is the broadcast the system sends when the user presses home, which is how the app
        // learns it went to the background.
        main.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ShadowLooper.idleMainLooper();
        main.restart().resume();
        // No activity is started on return, so the splash screen does not open.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    /** A splash screen not opened through startSelf (as after process death) still finishes, and a set listener hears of it. */
    @Test
    public void splashOpenedWithoutStartSelfFinishes() throws Exception {
        // Clearing activityRef makes the splash screen act as if it had not been opened through
        // startSelf.
        AdJobsTest.setStatic(SplashAdActivity.class, "activityRef", null);
        List<String> finished = new ArrayList<>();
        SplashAdHelper.setListener(new SplashAdHelper.SplashListener() {
            public void onTrigger(String activityName) {
            }

            public void onFinish(android.app.Activity activity) {
                finished.add(String.valueOf(activity));
            }
        });
        try {
            SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
            waitFor(splash::isFinishing); // no splash ad is planned, so it closes
            // The listener is called with a null activity, which String.valueOf records as "null".
            assertEquals("null", finished.get(0));
        } finally {
            // The listener is a static of SplashAdHelper, so it is removed for the other tests.
            SplashAdHelper.setListener(null);
        }
    }

    @Test
    public void eachAttributionNetworkRecordsTheEventsItHandles() throws Exception {
        // The phone-state permission is granted before any network is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<List<String>> records = List.of(AppLog.REPORTED, GDTAction.REPORTED, TurboAgent.REPORTED, PAPAction.REPORTED);
        // The record lists outlive a single test, so their sizes are taken first and only the
        // entries added after that point are compared.
        int[] before = records.stream().mapToInt(List::size).toArray();
        // The channel prefix picks which network handles the events, and each of them gets
        // activate, register and purchase.
        for (String channel : new String[]{"jrtt_1", "gdt_1", "kshou_1", "pdd_1"}) {
            ActionManager.getInstance().initWithConfig(ActionConfig.ConfigBuilder.newBuilder().setActionType(2)
                    .setChannel(channel).setJrttAppId("jr1").setGdtApp("gdt1", "key").setKshouApp("ks1", "WiFi Master")
                    .setPddApp("pdd1", "key").build());
            ActionManager.getInstance().activate();
            ActionManager.getInstance().register();
            ActionManager.getInstance().purchase();
        }
        List<String> added = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            added.addAll(records.get(i).subList(before[i], records.get(i).size()));
        }
        // The entries come grouped by network in the order of the records list. The GDT group
        // holds no purchase entry, and Kuaishou records the purchase as gameWatchRewardVideo.
        assertEquals(List.of("init appId=jr1 channel=jrtt_1", "login method= success=true", "register method=wechat success=true",
                "purchase gift/flower/008 x1 via wechat ¥1 success=true",
                "init userActionSetId=gdt1 channel=gdt_1", "START_APP {\"audience_type\":0}", "REGISTER method=wechat success=true",
                "init appId=ks1 appName=WiFi Master channel=kshou_1", "appActive", "register", "gameWatchRewardVideo",
                "init appId=pdd1 debug=true", "register way=0 success=true", "orderWay way=0 amount=1 success=true"), added);
    }
}
