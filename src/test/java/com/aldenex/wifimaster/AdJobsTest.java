package com.aldenex.wifimaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.newsfeed.NativeAdData;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.exit.ExitActivity;
import com.aldenex.wifimaster.ve.widget.baidu.BaiduFeedsView;
import com.baidu.mobads.sdk.api.AppActivity;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.base.common.ClickUtil;
import com.to.base.network2.UserApi;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ad.abnormal.AbnormalUserChecker;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.nativead.NativeAdListener;
import ad.nativead.NativeAdWrapper;
import app.config3.ContentRule;
import app.config3.ExitAdConfig;
import app.config3.RewardVideoHookConfig;
import app.config3.SdkConfig2;
import app.config3.SwitchConfig;
import app.config3.WithdrawConfig;
import app.config4.AdConfigManager;
import backend.BackendServer;
import reward.video.callback.RewardVideoAd;
import reward.video.callback.RewardVideoAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad jobs (J22, J23, J30, J31, J32, J36) from the app's start: the ad plan comes from the
 * backend stand-in, the ads from the network stand-ins in stubs/ (a plain "Ad" view, a full-screen
 * dialog with a Close button). The switches the app reads through hidden (blank) config keys are
 * set on SdkConfig2.config, the nearest point the code allows.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startBackend();
    }

    /** The user opens the app, agrees to the statement, and the config and ad plan arrive. */
    static ActivityController<MainActivity> startApp() throws Exception {
        int configs = BackendServer.getRequests("getPayOldClientConfig").size();
        int plans = BackendServer.getRequests("getPayPlanScene").size();
        freshProcess();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Dialog statement = ShadowDialog.getLatestDialog();
        if (statement != null && statement.isShowing()) {
            statement.findViewById(R.id.btn_agree).performClick();
        }
        waitFor(() -> BackendServer.getRequests("getPayOldClientConfig").size() > configs && !SdkConfig2.loading
                && BackendServer.getRequests("getPayPlanScene").size() > plans
                && AdConfigManager.getInstance().isDataLoaded());
        settle();
        return main;
    }

    /**
     * Statics that a new process starts without but that earlier tests of this JVM left set: the
     * last accepted click (Robolectric's clock starts again, so the agree click counted as too fast),
     * the started activities the splash helper counts, and the ad loads whose replies were dropped
     * with the earlier test's looper (their keys would hold every later load of the same ad).
     */
    static void freshProcess() throws Exception {
        setStatic(ClickUtil.class, "lastClickTime", 0L);
        setStatic(SplashAdHelper.class, "startedActivityCount", 0);
        for (String name : new String[]{"LOADING_KEYS", "CACHE", "LOADER_STACK"}) {
            Field field = BaseAdLoader.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                ((Collection<?>) value).clear();
            }
        }
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until done holds (replies of the stand-ins come on other threads). */
    static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets replies already on their way land. */
    static void settle() throws Exception {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static AdRequest request(AdScene scene, int style) {
        return new AdRequest.AdRequestBuilder().setSourceId(scene.getAdSceneId())
                .setTitle(scene.getAdSceneDesc()).setTimeout(style).build();
    }

    /** A shown box in activity for a rendered ad view. */
    static FrameLayout box(Activity activity) {
        FrameLayout box = new FrameLayout(activity);
        activity.addContentView(box, new ViewGroup.LayoutParams(-1, -1));
        return box;
    }

    /** Loads a native ad of scene through the facade and shows it; returns the rendered view. */
    static View loadNative(final Activity activity, AdRequest request, final List<String> errors) throws Exception {
        final View[] rendered = new View[1];
        ToAdManager.getInstance().loadNativeAd(activity, request, new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAdWrapper wrapper, AdInfoReport info, boolean fromCache) {
                wrapper.show(activity);
            }

            @Override
            public void onAdError(AdErrorInfo error) {
                errors.add(error.getErrorCode());
            }

            @Override
            public void onAdClicked(View v) {
            }

            @Override
            public void onViewRendered(View view) {
                rendered[0] = view;
            }
        });
        waitFor(() -> rendered[0] != null || !errors.isEmpty());
        return rendered[0];
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String shown(Dialog dialog) {
        return dialog != null && dialog.isShowing() ? AppHost.texts(dialog.getWindow().getDecorView()).toString() : "";
    }

    /** Loads and shows a reward video, closes it, and gives the listener's events in order. */
    static List<String> playRewardVideo(Activity activity, AdRequest request) throws Exception {
        final List<String> events = new ArrayList<>();
        final RewardVideoAd[] video = new RewardVideoAd[1];
        ToAdManager.getInstance().loadAdWithCallback(activity, request, new RewardVideoAdapter() {
            @Override
            public void onPlayFailedWith(RewardVideoAd ad, AdInfoReport info, boolean fromCache) {
                video[0] = ad;
            }

            @Override
            public void onShow(AdInfoReport info) {
                events.add("show");
            }

            @Override
            public void onPlayStart(AdInfoReport info) {
                events.add("play start");
            }

            @Override
            public void onPlayEnd(AdInfoReport info) {
                events.add("play end");
            }

            @Override
            public void onReward(AdInfoReport info) {
                events.add("reward");
            }

            @Override
            public void onClosed(AdInfoReport info) {
                events.add("closed");
            }
        });
        waitFor(() -> video[0] != null);
        video[0].show(activity);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog), shown(dialog).contains("Close"));
        withText(dialog.getWindow().getDecorView(), "Close").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        return events;
    }

    // J31: ToAdManager -> AdManagerImpl -> AdManager -> TtAdLoader -> wrappers; AbnormalUserChecker.
    @Test
    public void adFacadeShowsNativeAndRewardVideoAndKeepsTheAbnormalGate() throws Exception {
        MainActivity main = startApp().get();
        FrameLayout box = box(main);
        List<String> errors = new ArrayList<>();
        box.addView(loadNative(main, request(AdScene.NATIVE_INTERNAL, 0), errors));
        assertTrue(AppHost.texts(box).toString(), AppHost.texts(box).toString().contains("Ad"));

        AdRequest reward = new AdRequest.AdRequestBuilder().setSourceId("b0643b954602").setTitle("红包激励").build();
        assertEquals(List.of("show", "play start", "play end", "reward", "closed"), playRewardVideo(main, reward));
        // Served by an interstitial (the hook config sends the scene to one), the listener hears
        // the same events under the same names.
        SdkConfig2.config.rewardVideoHookConfig = new RewardVideoHookConfig();
        SdkConfig2.config.rewardVideoHookConfig.enabled = true;
        SdkConfig2.config.rewardVideoHookConfig.hookCount = 1;
        SdkConfig2.config.rewardVideoHookConfig.hookScenes = Map.of("b0643b954602", "hook_inter");
        AdRulesTest.plan("hook_inter", AdRulesTest.source("3", "719"));
        try {
            assertEquals(List.of("show", "play start", "play end", "closed", "reward"), playRewardVideo(main, reward));
        } finally {
            SdkConfig2.config.rewardVideoHookConfig = null;
        }

        // The server marks this user abnormal; the app's next check hears it and refuses ads.
        BackendServer.markAbnormal(UserApi.getAppUserId(), true);
        try {
            SdkConfig2.checkAbnormalUser();
            waitFor(() -> AbnormalUserChecker.getInstance().isAbnormal());
            assertEquals(null, loadNative(main, request(AdScene.NATIVE_INTERNAL, 0), errors));
            assertEquals("-9990", errors.get(0));
        } finally {
            BackendServer.markAbnormal(UserApi.getAppUserId(), false);
            AbnormalUserChecker.getInstance().parseConfig("{\"abnormalUser\":false}");
        }
    }

    // J32: NativeRenderFactory picks the style by the request's type; each renders its own layout.
    @Test
    public void nativeAdRendersTheStyleOfItsType() throws Exception {
        MainActivity main = startApp().get();
        int[][] styles = {{2, R.layout.to_layout_native_ad_2}, {3, R.layout.to_layout_native_ad_3},
                {4, R.layout.to_layout_native_ad_4}, {6, R.layout.to_layout_native_ad_6},
                {7, R.layout.to_layout_native_ad_7}, {8, R.layout.to_layout_native_ad_8},
                {5, R.layout.to_at_native_ad_item}};
        for (int[] style : styles) {
            View ad = loadNative(main, request(AdScene.NATIVE_INTERNAL, style[0]), new ArrayList<>());
            View layout = LayoutInflater.from(main).inflate(style[1], null);
            assertEquals("style " + style[0], shape(layout), shape(ad));
        }
        // With a native-ad rule that lets the Pangle ads ("15") through, type 2 is the yes/no style.
        SdkConfig2.config.backupConfig = ContentRule.parse("{\"\":\"8\"}");
        View yesNo = loadNative(main, request(AdScene.NATIVE_INTERNAL, 2), new ArrayList<>());
        assertEquals(shape(LayoutInflater.from(main).inflate(R.layout.to_layout_native_ad_2_yes_no, null)), shape(yesNo));
    }

    /** The classes and ids of a view tree, without what the renderer puts into the ad's slots. */
    static String shape(View view) {
        StringBuilder out = new StringBuilder(view.getClass().getSimpleName());
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        out.append('#').append(id);
        if (view instanceof ViewGroup && !id.startsWith("native_ad_")) {
            out.append('[');
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shape(((ViewGroup) view).getChildAt(i))).append(',');
            }
            out.append(']');
        }
        return out.toString();
    }

    // J23: InterstitialAdManager shows an interstitial when the main tabs settle, on a later start.
    @Test
    public void interstitialShowsOnTabChange() throws Exception {
        startApp();
        SdkConfig2.config.interstitialConfig = SwitchConfig.parseSwitch("{\"switch\":1,\"interval\":0,\"count\":5}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(ShadowDialog.getLatestDialog()).contains("Close"));
        Dialog first = ShadowDialog.getLatestDialog();
        withText(first.getWindow().getDecorView(), "Close").performClick();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        waitFor(() -> ShadowDialog.getLatestDialog() != first && shown(ShadowDialog.getLatestDialog()).contains("Ad"));
    }

    // J23, J24: the news tab opens its feed at the first item, the seed's ad under it; a card's
    // page offers the seed's promoted app.
    @Test
    public void newsTabOpensAtFirstItemWithAdAndCardOffersApp() throws Exception {
        MainActivity main = startApp().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        waitFor(() -> feedRows(main.getWindow().getDecorView()) != null
                && feedRows(main.getWindow().getDecorView()).getChildCount() > 1);
        RecyclerView rows = feedRows(main.getWindow().getDecorView());
        assertEquals(0, ((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition());
        waitFor(() -> AppHost.texts(rows.getChildAt(1)).toString().contains("Ad"));

        rows.getChildAt(0).performClick();
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), card.getComponent().getClassName());
        AppActivity page = Robolectric.buildActivity(AppActivity.class, card).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(page.findViewById(R.id.cl_container_bottom).isShown());
    }

    // J23: the user drags the news feed up at its end; one more page loads and the feed keeps its
    // one ad as second item.
    @Test
    public void newsFeedDraggedAtEndLoadsOnePageAndKeepsOneAd() throws Exception {
        MainActivity main = startApp().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        waitFor(() -> feedRows(main.getWindow().getDecorView()) != null
                && feedRows(main.getWindow().getDecorView()).getChildCount() > 1);
        RecyclerView rows = feedRows(main.getWindow().getDecorView());
        int before = rows.getAdapter().getItemCount();
        rows.scrollToPosition(before - 1);
        ShadowLooper.idleMainLooper();
        // At the end of the list the user drags it up, holds still and lets go (no fling).
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 150, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 150, 0));
        waitFor(() -> rows.getAdapter().getItemCount() > before);
        settle();
        List<Integer> adRows = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount() - 1; i++) {
            rows.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            if (rows.findViewHolderForAdapterPosition(i).itemView.getTag(R.id.container) instanceof NativeAdData) {
                adRows.add(i);
            }
        }
        assertEquals("ad rows of the feed", List.of(1), adRows);
        assertEquals("rows added by one drag at the end (a page is 10)", 10, rows.getAdapter().getItemCount() - before);
    }

    /** The shown list of a news channel under view, or null. */
    static RecyclerView feedRows(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && view.getParent() instanceof BaiduFeedsView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView rows = feedRows(((ViewGroup) view).getChildAt(i));
                if (rows != null) {
                    return rows;
                }
            }
        }
        return null;
    }

    // J22: back on the main screen -> quit popup with its native ad; cancel stays, confirm exits.
    @Test
    public void backShowsQuitPopupWithAdThenExitPage() throws Exception {
        MainActivity main = startApp().get();
        SdkConfig2.config.exitAdConfig = ExitAdConfig.parse("{\"\":1}");
        main.onBackPressed();
        waitFor(() -> shown(ShadowDialog.getLatestDialog()).contains("Ad"));
        Dialog quit = ShadowDialog.getLatestDialog();
        quit.findViewById(R.id.cancel_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(quit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        waitFor(() -> ShadowDialog.getLatestDialog() != quit && shown(ShadowDialog.getLatestDialog()).contains("Ad"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        ExitActivity page = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        FrameLayout ads = page.findViewById(R.id.fl_ad_container);
        waitFor(() -> AppHost.texts(ads).toString().contains("Ad"));
    }

    // J30: home, then back to the app after the interval -> the splash ad shows and closes.
    @Test
    public void returnFromBackgroundShowsSplashAd() throws Exception {
        ActivityController<MainActivity> main = startApp();
        SdkConfig2.config.configWithdraw = WithdrawConfig.parse(
                "{\"internal_splash_ad_switch\":1,\"internal_splash_ad_interval\":30}");
        main.pause().stop();
        SplashAdHelper.lastShowTime = System.currentTimeMillis() - 31000;
        main.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ShadowLooper.idleMainLooper();
        main.restart().resume();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, next).setup().get();
        View container = splash.findViewById(R.id.splash_container);
        waitFor(() -> AppHost.texts(container).toString().contains("Ad"));
        withText(container, "Close").performClick();
        waitFor(splash::isFinishing);
    }

    // J36: the app's attribution (API) events reach the backend stand-in's callbackEvent: start-up,
    // activate and register on the next start, purchase when an ad shows (the Wi-Fi tab's floating ad).
    @Test
    public void attributionEventsReachTheBackend() throws Exception {
        int from = BackendServer.getRequests("callbackEvent").size();
        MainActivity main = startApp().get();
        main.findViewById(R.id.lottie_ads).performClick();
        waitFor(() -> shown(ShadowDialog.getLatestDialog()).contains("Ad"));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> events(from).containsAll(List.of("startApp", "purchase", "activate", "register")));
    }

    static List<String> events(int from) {
        List<String> names = new ArrayList<>();
        List<Map<String, String>> calls = BackendServer.getRequests("callbackEvent");
        for (Map<String, String> call : calls.subList(from, calls.size())) {
            names.add(call.get("eventName"));
        }
        return names;
    }
}
