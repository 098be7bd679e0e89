/*
 * Drives the app's jobs from the user's side under Robolectric, one test per job, each starting
 * from startMain or from a screen opened directly, and checking what the user sees or what the
 * backend recorded through BackendServer.getRequests. Screens reached through other screens follow
 * one pattern: a tap queues an intent on the shadow application, started takes it off the queue,
 * and open builds and resumes that activity. Posted and delayed work runs only when a test
 * advances the main looper with idle, idleFor or AppHost.waitUntil, so the order of taps, idles
 * and started calls decides what a check can see. LauncherWidgetHost adds a launcher's handling of
 * widget partial updates.
 */
package com.aldenex.wifimaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.battery.BatteryLevelMonitor;
import com.aldenex.wifimaster.fontset.FontSetProvider;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.service.ForegroundNotifier;
import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.ay.AboutActivity;
import com.aldenex.wifimaster.ve.ay.CctvDetectActivity;
import com.aldenex.wifimaster.ve.ay.FeedbackActivity;
import com.aldenex.wifimaster.ve.ay.FontSetGuideActivity;
import com.aldenex.wifimaster.ve.ay.FreeGuideActivity;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.NotificationManageActivity;
import com.aldenex.wifimaster.ve.ay.NotificationSettingActivity;
import com.aldenex.wifimaster.ve.ay.PermissionActivity;
import com.aldenex.wifimaster.ve.ay.PrivacyMangerActivity;
import com.aldenex.wifimaster.ve.ay.SettingsActivity;
import com.aldenex.wifimaster.ve.ay.WifiSpeedTestActivity;
import com.aldenex.wifimaster.ve.fragment.FontSizeFragment;
import com.aldenex.wifimaster.viewmodel.CacheSizeViewModel;
import com.baidu.mobads.sdk.api.AppActivity;
import com.sun.net.httpserver.HttpServer;
import com.to.withdraw.widget.WithdrawWidget;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.config.parse.ConfigParser;
import app.config3.AdConfigHolder;
import app.config3.SplashAutoConfig;
import app.guide.CoolingDetailActivity;
import app.guide.SuperGuideActivity;
import app.notify.BatteryNotifyActivity;
import app.notify.PackageNotifier;
import backend.BackendServer;
import ll.Ll1l1lI.Ll1l1lI.web.WebViewActivity;

/**
 * The app jobs J15-J21 and J24-J28, each from the app's start (or the screen the app starts) as a
 * user reaches it. Lottie doesn't play under Robolectric (its window is not shown): where the app
 * waits for an animation's end, the test ends it as the player would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppJobsBase.NoLiveWallpaper.class)
public class AppJobsTest extends AppJobsBase {

    /** J15: Me tab -> notification cleaner: the other apps' notifications are counted, cleared, and the result shows. */
    @Test
    public void j15_notificationCleanClearsOtherAppsNotifications() {
        // startMain gets past the first-start agreement, waits for the remote config and runs the
        // 3 s of delayed start work before any listener or notification is set up.
        MainActivity main = startMain();
        // Marks this app's listener as allowed in secure settings, the state a user leaves after
        // granting access; it is done before the cleaner page is opened.
        allowNotificationAccess();
        // Only create runs here; the connect callback and start command below are called by hand
        // in the order a system bind would bring them.
        ServiceController<OptNotificationService> listener = Robolectric.buildService(OptNotificationService.class).create();
        // The same notification object is added twice under two packages and ids, which makes the
        // two entries the page is expected to count.
        Notification posted = new Notification.Builder(app, "any").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        shadowOf(listener.get()).addActiveNotification("com.example.shop", 1, posted);
        shadowOf(listener.get()).addActiveNotification("com.example.news", 2, posted);
        // The notifications are added before the service is told it is connected, so they are
        // already active when it is.
        listener.get().onListenerConnected();
        listener.startCommand(0, 1);

        // fromMeTab taps the Me tab and the tool's row and returns the intent that tap queued;
        // open then builds the page from it.
        NotificationManageActivity page = open(NotificationManageActivity.class,
                fromMeTab(main, R.string.mine_notification_clean_title, NotificationManageActivity.class));
        View clean = page.findViewById(R.id.fl_clean);
        // Passing the text list as the message shows every visible text of the card when the count
        // is not among them.
        assertTrue(AppHost.texts(clean).toString(), AppHost.texts(clean).contains("2 annoying notifications"));
        clean.findViewById(R.id.tv_action).performClick();
        // The clearing is checked right after the tap, before the animation ends, so it must not
        // wait for the result screen.
        assertEquals(0, listener.get().getActiveNotifications().length);
        // The result fragment only comes after the animation's end, so the animation is ended
        // first and the wait for the result follows.
        endLottie(clean.findViewById(R.id.lottie_animation));
        AppHost.waitUntil(() -> resultOf(page) != null, 10000);
        assertEquals(page.getString(R.string.notification_clear_result_title), resultTitle(page));
        // The service controller is not in opened, so tearDown won't close it and it is destroyed
        // here.
        listener.destroy();
    }

    /** J16: the always-on notification's speed-test button opens the speed test; the settings switch turns it off for good. */
    @Test
    public void j16_alwaysOnNotificationShortcutAndSwitch() {
        MainActivity main = startMain();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The always-on notification is expected after startMain's 3.1 s idle, under the id
        // ForegroundNotifier uses.
        Notification shown = shadowOf(nm).getNotification(ForegroundNotifier.NOTIFICATION_ID);
        assertNotNull(shown);
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so its
        // speed-test button can be clicked as in the shade.
        View bar = shown.contentView.apply(app, new FrameLayout(app));
        bar.findViewById(R.id.ll_speed_test).performClick();
        idle();
        // started skips any other intents queued on the way; the speed test's intent must carry
        // the source 11 as SplashSource reads it.
        assertEquals(11, SplashSource.getFrom(started(WifiSpeedTestActivity.class)));

        main.findViewById(R.id.ll_mine).performClick();
        idle();
        mineTab(main).requireView().findViewById(R.id.iv_setting).performClick();
        SettingsActivity settings = open(SettingsActivity.class, started(SettingsActivity.class));
        // tap finds the row whose text starts with the title and clicks its nearest clickable
        // ancestor, the list item.
        tap(settings.findViewById(R.id.recycler_view), settings.getString(R.string.notification));
        NotificationSettingActivity switchPage = open(NotificationSettingActivity.class, started(NotificationSettingActivity.class));
        switchPage.findViewById(R.id.btn_switch).performClick();
        // Turning the switch off removes the notification at once, with no looper time run.
        assertNull(shadowOf(nm).getNotification(ForegroundNotifier.NOTIFICATION_ID));
        // A second start in the same process: the statement is already agreed, so no dialog is
        // awaited, and the notification must stay off.
        startMain();
        assertNull(shadowOf(nm).getNotification(ForegroundNotifier.NOTIFICATION_ID));
    }

    /** J17: Me tab -> permission repair: two to open; notification access granted in Settings leaves one. */
    @Test
    public void j17_permissionRepairCountsWhatIsStillOff() {
        MainActivity main = startMain();
        main.findViewById(R.id.ll_mine).performClick();
        idle();
        mineTab(main).requireView().findViewById(R.id.iv_permissions).performClick();
        // Built here instead of through open so the controller is at hand for the pause and resume
        // below; it is still added to opened so tearDown closes it.
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class,
                started(PermissionActivity.class)).setup();
        opened.add(controller);
        PermissionActivity page = controller.get();
        // Two permissions are off on a fresh start.
        assertEquals("2项待开启", text(page, R.id.tv_content));
        // The count is painted white: it needs a coloured background to be read.
        assertTrue(((ColorDrawable) page.findViewById(R.id.tv_content).getBackground()).getColor() != Color.WHITE);

        // The free row's action is expected to start two screens, collected below.
        page.findViewById(R.id.free).findViewById(R.id.tv_permission_action).performClick();
        List<String> opens = new ArrayList<>();
        // Drains every queued intent: explicit ones are recorded by class name, implicit ones by
        // action, so both kinds can be looked for in one list.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            opens.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        assertTrue(opens.toString(), opens.contains(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                && opens.contains(FreeGuideActivity.class.getName()));
        // Access is granted while the user is away; pause then resume is the return to the page,
        // which must recount.
        allowNotificationAccess();
        controller.pause().resume();
        // With access on, one item is left and the free row's action shows the on state.
        assertEquals("1项待开启", text(page, R.id.tv_content));
        assertEquals(page.getString(R.string.permission_state_on),
                ((TextView) page.findViewById(R.id.free).findViewById(R.id.tv_permission_action)).getText().toString());
    }

    /** J18: a finished task -> permission guide (six hours passed); the next one -> guide to another function, whose tap opens it. */
    @Test
    public void j18_guideAfterTaskOpensNextFunction() {
        MainActivity main = startMain();
        // The guide config is switched on with count 5 and interval 0, so no interval holds back
        // the second guide of this test.
        SplashAutoConfig.load("{\"switch\":1,\"count\":5,\"interval\":0}");
        // Each MainEntryEvent stands for a finished task; the first is expected to bring up the
        // dialog tagged permission_dialog.
        EventBus.getDefault().post(new MainEntryEvent("key_main_entry_speedup"));
        idle();
        // dialog fails when no fragment with that tag is shown; the action must start the
        // permission screen.
        dialog(main, "permission_dialog").findViewById(R.id.tv_action).performClick();
        started(PermissionActivity.class);

        // The next finished task gets the other guide, tagged functions_dialog.
        EventBus.getDefault().post(new MainEntryEvent("key_main_entry_speedup"));
        idle();
        View guide = dialog(main, "functions_dialog");
        // The guide offers phone cooling, and its button must open CoolingDetailActivity.
        assertEquals("手机降温", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        guide.findViewById(R.id.tv_action).performClick();
        idle();
        started(CoolingDetailActivity.class);
    }

    /**
     * J19: Me tab -> settings -> feedback: empty is refused; with two picked screenshots (a third
     * picked and deleted) it reaches the server with their COS URLs, and the confirmation's button
     * closes the page; about -> the server's user agreement, privacy manager.
     */
    @Test
    public void j19_feedbackReachesServerAndAboutLinks() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.ll_mine).performClick();
        idle();
        mineTab(main).requireView().findViewById(R.id.iv_setting).performClick();
        SettingsActivity settings = open(SettingsActivity.class, started(SettingsActivity.class));
        tap(settings.findViewById(R.id.recycler_view), settings.getString(R.string.feedback));
        FeedbackActivity feedback = open(FeedbackActivity.class, started(FeedbackActivity.class));
        // Submitting with nothing entered must be refused with the feedback_empty toast.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

        // An 8x8 JPEG is encoded in memory as the picked image; the supplier returns a new stream
        // each time, so the uri can be read more than once.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(jpeg.toByteArray()));
        RecyclerView shots = feedback.findViewById(R.id.rv_screen_capture);
        // Three rounds: tap the add button of slot i, check the picker intent, then answer it with
        // the same uri, as three picks of one image.
        for (int i = 0; i < 3; i++) {
            tapShot(shots, i, R.id.iv_add);
            Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
            // The picker must ask for images only.
            assertEquals("image/*", picker.getType());
            shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
            idle();
        }
        // Deleting the third shot leaves two, and its slot shows the add button again.
        tapShot(shots, 2, R.id.iv_delete);
        assertEquals(View.VISIBLE, shots.getChildAt(2).findViewById(R.id.iv_add).getVisibility());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("The speed test stops at 90%");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800000000");
        feedback.findViewById(R.id.tv_submit).performClick();
        // The confirmation dialog is the sign that the submit's upload and request have finished,
        // so it is awaited before reading the server's records.
        AppHost.waitUntil(() -> feedback.getSupportFragmentManager().findFragmentByTag("WithdrawFeedbackDialog") != null, 10000);
        // Exactly one feedback request must have reached the server.
        assertEquals(1, BackendServer.getRequests("doFeedbackInfo").size());
        Map<String, String> sent = BackendServer.getRequests("doFeedbackInfo").get(0);
        assertEquals("The speed test stops at 90%", sent.get(""));
        assertEquals("13800000000", sent.get("phoneMsg"));
        // The image URLs come comma-separated: two, one for each shot kept after the delete.
        String[] urls = sent.get("imgUrl").split(",");
        assertEquals(2, urls.length);
        // Each URL's path must lie under the cache's cos folder and hold the picked JPEG byte for
        // byte, so the uploaded copy is the image itself.
        for (String url : urls) {
            File uploaded = new File(Uri.parse(url).getPath());
            assertTrue(url, uploaded.getPath().startsWith(new File(app.getCacheDir(), "cos").getPath()));
            assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(uploaded.toPath()));
        }
        // The confirmation's button closes the feedback page.
        dialog(feedback, "WithdrawFeedbackDialog").findViewById(R.id.btn_earn_more).performClick();
        assertTrue(feedback.isFinishing());

        // The settings page is still open under the finished feedback page, so its list is tapped
        // again for about.
        tap(settings.findViewById(R.id.recycler_view), settings.getString(R.string.about));
        AboutActivity about = open(AboutActivity.class, started(AboutActivity.class));
        about.findViewById(R.id.tv_user_agreement).performClick();
        // The agreement URL is the API base that AppHost.startBackend set, followed by
        // page/agreement.
        assertEquals(System.getProperty("tosdk.api.base") + "page/agreement",
                started(WebViewActivity.class).getStringExtra(WebViewActivity.KEY_URL));
        about.findViewById(R.id.tv_privacy_manager).performClick();
        started(PrivacyMangerActivity.class);
    }

    /** Taps a view of the screenshot list's item, past the click guard of the taps before. */
    static void tapShot(RecyclerView shots, int position, int id) {
        // 500 ms of looper time before each tap, so it does not fall within the click guard of the
        // tap before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shots.getChildAt(position).findViewById(id).performClick();
        idle();
    }

    /**
     * J20: the font-size card opens the system's font settings, then the guide over it. Nothing in
     * the app places FontSizeFragment on a screen, so it is hosted here as a screen would.
     */
    @Test
    public void j20_fontSizeOpensSettingsThenGuide() {
        startMain();
        // A plain AppCompatActivity is the host screen for the fragment.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        opened.add(host);
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FontSizeFragment()).commitNow();
        host.get().findViewById(R.id.lottie_font_size).performClick();
        // The first queued intent is taken as the system's font settings; any intent there passes.
        assertNotNull("the system's font settings", shadowOf(app).getNextStartedActivity());
        // The guide is started only after a delay, which 250 ms of looper time covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        FontSetGuideActivity guide = open(FontSetGuideActivity.class, started(FontSetGuideActivity.class));
        assertEquals(FontSetProvider.getFontSet().getTipText(), text(guide, R.id.tv_tip));
        // A tap anywhere on the guide's root closes it.
        guide.findViewById(R.id.root).performClick();
        assertTrue(guide.isFinishing());
    }

    /** J21: Me tab -> camera detector: the Wi-Fi's devices (loopback /30 here) are probed and the count shown. */
    @Test
    public void j21_cameraDetectorChecksWifiDevices() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1, first byte lowest
        dhcp.netmask = 0xFCFFFFFF;   // 255.255.255.252: hosts 127.0.0.1 and 127.0.0.2
        // The DHCP info is set before the start, so the detector finds it when it probes the
        // Wi-Fi's hosts.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        MainActivity main = startMain();
        CctvDetectActivity page = open(CctvDetectActivity.class,
                fromMeTab(main, R.string.mine_cctv_title, CctvDetectActivity.class));
        // Probing real addresses can be slow, hence the 20 s wait for the result screen.
        AppHost.waitUntil(() -> resultOf(page) != null, 20000);
        assertEquals(page.getString(R.string.cctv_result_none), resultTitle(page));
        // The /30 has two hosts, and the subtitle may count either one or both as checked.
        assertTrue(resultSubtitle(page), resultSubtitle(page).matches("[12] device\\(s\\) checked"));
    }

    /**
     * J24: a news card -> the promoted app's bar -> download from a local server -> install ->
     * launch. The promoted APK is the build's own resource APK (the one real APK at hand), so the
     * app that gets installed and launched has this app's package name.
     */
    @Test
    public void j24_feedPopupDownloadsInstallsAndLaunches() throws Exception {
        // The APK the build leaves in target is read whole, to be served below.
        byte[] apk = Files.readAllBytes(new File("target/app-res.apk").toPath());
        // Port 0 lets the system choose a free port, which is read back into the download URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The whole APK goes out with its exact length as the response's length.
        server.createContext("/promo.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(apk);
            }
        });
        server.start();
        try {
            MainActivity main = startMain();
            // The seed's promoted app, downloaded from this test's server instead.
            ConfigParser.load("{\"nodes\":[{\"id\":1001,\"title\":\"Big Font\",\"subtitle\":\"Read easier\",\"url\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/promo.apk\"}],\"feeds_bottom\":{\"sw\":1,\"nodes\":[1001]}}");
            main.findViewById(R.id.ll_feeds).performClick();
            idle();
            // findText matches by prefix and fails with every shown text when the card is missing.
            View card = findText(main.getWindow().getDecorView(), "Baidu content");
            clickable(card).performClick();
            AppActivity landing = open(AppActivity.class, started(AppActivity.class));
            // 600 ms of looper time lets the landing page set up its bottom bar before it is
            // tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            landing.findViewById(R.id.cl_container_bottom).performClick();
            // peek leaves the intent queued, so the next line can take it.
            AppHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());

            // The installed APK has this app's package name, so the package-added broadcast names
            // this package.
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
            // The launch comes 600 ms of looper time after the broadcast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent launch = shadowOf(app).getNextStartedActivity();
            // The launch intent targets the installed package with the launcher category, as a tap
            // on its icon would.
            assertEquals(app.getPackageName(), launch.getComponent().getPackageName());
            assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        } finally {
            // The server stops in finally, so its port is released even when a check fails.
            server.stop(0);
        }
    }

    /**
     * J25: an app removed -> the uninstall popup (one of its alias names) -> clean its leftovers,
     * which are deleted and their size shown; the out-of-app guide popup's button opens its
     * function. Nothing in the app starts SuperGuideActivity, so it is opened as its trigger would.
     */
    @Test
    public void j25_outOfAppGuides() throws Exception {
        File leftovers = new File(Environment.getExternalStorageDirectory(), "BaiduMap");
        leftovers.mkdirs();
        // 3 * 1024 * 1024 = 3,145,728 bytes of leftovers, shown later as 3.0MB.
        Files.write(new File(leftovers, "tiles.dat").toPath(), new byte[3 * 1024 * 1024]);
        startMain();
        // Set after startMain, since the remote config awaited there replaces what was set before.
        outOfAppConfig();
        // The removed package is one whose leftovers the app looks for in the folder made above.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.baidu.BaiduMap")));
        idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The popup is not started directly: an alarm is scheduled, and its PendingIntent's saved
        // intent names the popup screen.
        Intent popupIntent = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        // The popup's class must be a PackageNotifier, and it is opened with that same intent.
        assertTrue(PackageNotifier.class.isAssignableFrom(classOf(popupIntent)));
        @SuppressWarnings("unchecked")
        Activity popup = open((Class<Activity>) classOf(popupIntent), popupIntent);
        assertTrue(text(popup, R.id.tv_content), text(popup, R.id.tv_content).contains("uninstalled"));
        popup.findViewById(R.id.tv_action).performClick();
        // Both the deletion of the folder and the new cache size must come before the animation is
        // ended and the result read.
        AppHost.waitUntil(() -> !leftovers.exists() && CacheSizeViewModel.cacheSize.getValue() != null, 10000);
        endLottie(popup.findViewById(R.id.lottie_animation));
        assertEquals("3.0MB垃圾文件已清理", text(popup, R.id.tv_result));

        Intent charge = new Intent(app, SuperGuideActivity.class);
        // Source 9: the guide's first button must open cooling with source 9 and close the guide.
        SplashSource.setFrom(charge, 9);
        SuperGuideActivity guide = open(SuperGuideActivity.class, charge);
        guide.findViewById(R.id.tv_action1).performClick();
        assertEquals(9, SplashSource.getFrom(started(CoolingDetailActivity.class)));
        assertTrue(guide.isFinishing());

        Intent inApp = new Intent(app, SuperGuideActivity.class);
        SplashSource.setFrom(inApp, 4); // a source with no guide popup style: the screen closes quietly
        assertTrue(open(SuperGuideActivity.class, inApp).isFinishing());
    }

    /** J25: the out-of-app guide opened before any remote config arrived shows its default texts, and its button still works. */
    @Test
    public void j25_outOfAppGuideWithoutConfigShowsDefaultTexts() throws Exception {
        setStatic(AdConfigHolder.class, "config", null); // no config loaded yet (an earlier test's would stay in this process)
        // The guide is opened straight away, without startMain, so no remote config is loaded
        // either.
        Intent charge = new Intent(app, SuperGuideActivity.class);
        SplashSource.setFrom(charge, 9);
        SuperGuideActivity guide = open(SuperGuideActivity.class, charge);
        assertEquals("警告⚠️", text(guide, R.id.tv_title));
        assertEquals("请立即清理", text(guide, R.id.tv_subtitle));
        assertEquals("立即清理", text(guide, R.id.tv_action1));
        assertEquals("深度清理", text(guide, R.id.tv_action2));
        guide.findViewById(R.id.tv_action1).performClick();
        assertEquals(9, SplashSource.getFrom(started(CoolingDetailActivity.class)));
    }

    /** J26: the app in the background, the battery falls below 20% -> the next battery check opens the alert, which stops background apps. */
    @Test
    public void j26_lowBatteryOpensAlert() {
        BatteryManager battery = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        // 50% first, so the first check sees the battery above the 20% line.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
        MainActivity main = startMain();
        outOfAppConfig();
        // The first check runs while the app is in front.
        BatteryLevelMonitor.getInstance().checkThresholds(); // HeartbeatScheduler's five-minute check
        // Pausing and stopping MainActivity puts the app in the background before the level falls.
        controllerOf(main).pause().stop();
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 18);
        // At 18% the check must start the alert screen.
        BatteryLevelMonitor.getInstance().checkThresholds();

        // A package is installed before the alert opens, so the alert has a background app to
        // stop.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.game"));
        BatteryNotifyActivity alert = open(BatteryNotifyActivity.class, started(BatteryNotifyActivity.class));
        assertTrue(text(alert, R.id.tv_content), text(alert, R.id.tv_content).contains("20%"));
        alert.findViewById(R.id.tv_action).performClick();
        // The shadow ActivityManager records the package it was asked to stop in the background.
        assertEquals("com.example.game", shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        endLottie(alert.findViewById(R.id.lottie_animation));
        // One installed app gives one stopped app in the result.
        assertEquals("1 background app(s) stopped", text(alert, R.id.tv_result));
    }

    /**
     * J27: the withdraw widget placed on the home screen (in the initial layout its provider info
     * names) fetches the coins, shows them and, tapped, opens the app. The launcher's part of a
     * partial update is LauncherWidgetHost's.
     */
    @Test
    @Config(shadows = {AppJobsBase.NoLiveWallpaper.class, LauncherWidgetHost.class})
    public void j27_withdrawWidgetShowsCoinsAndOpensApp() throws Exception {
        startMain();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The receiver's meta-data names the provider XML; GET_META_DATA is needed to read it.
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(
                new ComponentName(app, WithdrawWidget.class), PackageManager.GET_META_DATA);
        XmlResourceParser info = app.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Skips to the first start tag, the provider element whose attributes are read below.
        while (info.next() != XmlResourceParser.START_TAG) {
        }
        // initialLayout is read by the android namespace URI; 0 means the attribute is absent.
        int initialLayout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        assertEquals(R.layout.to_withdraw_widget, initialLayout);
        // createWidget inflates the layout and binds a provider instance for the new id.
        int id = widgets.createWidget(WithdrawWidget.class, initialLayout);
        WithdrawWidget provider = (WithdrawWidget) widgets.getAppWidgetProviderFor(id);
        // ENABLED then UPDATE with the new id, in the order a launcher sends them after placing a
        // widget.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        TextView action = widgets.getViewFor(id).findViewById(R.id.tv_action);
        // The button text is awaited, since it changes only after the coins arrive from the server
        // and the partial update reaches the shown views.
        AppHost.waitUntil(() -> "去赚钱".contentEquals(action.getText()), 10000);
        assertFalse(BackendServer.getRequests("getWithdrawWidgetsConfig").isEmpty());
        String tips = ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_tips)).getText().toString();
        // The tips must carry 3000, the coin value expected from the server's reply.
        assertTrue(tips, tips.contains("3000"));

        // A tap on the widget's root must start MainActivity.
        widgets.getViewFor(id).findViewById(R.id.rl_root).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), started(MainActivity.class).getComponent().getClassName());
    }

    /** J27: the one-key clean card's tools list -> "Desktop Widget" -> the launcher is asked to pin the widget. */
    @Test
    public void j27_toolsRowPinsWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, WithdrawWidget.class);
        // The provider must be installed and pinning supported, or the manager would have nothing
        // to pin.
        shadowOf(manager).addInstalledProvider(info);
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        MainActivity main = startMain();
        Intent oneKeyClean = new Intent(app, MainActivity.class);
        // Source 1 delivered as a new intent brings the one-key clean card, whose tools list has
        // the Desktop Widget row.
        SplashSource.setFrom(oneKeyClean, 1);
        controllerOf(main).newIntent(oneKeyClean);
        idle();
        tap(main.getWindow().getDecorView(), main.getString(R.string.main_widget_title));
        // The pin request binds exactly one widget id to the provider.
        assertEquals(1, manager.getAppWidgetIds(info.provider).length);
    }

    /** A launcher applies a widget's partial update to the views it shows (Robolectric's drops it). */
    @Implements(AppWidgetManager.class)
    public static class LauncherWidgetHost extends ShadowAppWidgetManager {
        /**
         * The RemoteViews is reapplied to the view the shadow keeps for each id, so getViewFor
         * shows the changed texts.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int id : appWidgetIds) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    /** J28: an uncaught crash is written to the crash log before the process would end. */
    @Test
    public void j28_crashIsLogged() throws Exception {
        // External storage is marked mounted, so the crash log can be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The thread dies of an uncaught exception, so the default uncaught handler runs on it.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in j28");
        });
        crashing.start();
        // join returns only after the thread has ended, and so after the handler has run.
        crashing.join();
        // The crash folder's path is read from CrashHandler's static field.
        File[] logs = crashDir().listFiles();
        assertNotNull(logs);
        boolean found = false;
        for (File log : logs) {
            // Any log containing the message passes; |= keeps found true once a match is seen.
            found |= new String(Files.readAllBytes(log.toPath())).contains("boom in j28");
        }
        assertTrue(found);
    }
}
