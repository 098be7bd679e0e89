package com.aldenex.wifimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.network.TrafficFormat;
import com.aldenex.wifimaster.ve.ay.AutoWifiSpeedTestActivity;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.WifiAntiRubNetActivity;
import com.aldenex.wifimaster.ve.ay.WifiSpeedTestActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.wifi.WifiMainFragment;
import com.aldenex.wifimaster.viewmodel.SpeedTestViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.guide.AccelerateDetailActivity;
import app.guide.CoolingDetailActivity;
import app.guide.WifiOptimizeActivity;
import event.bus.CodeEvent;
import event.bus.EventBusUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The Wi-Fi jobs J3-J9, each from the main screen as a user reaches it: the Wi-Fi tab's list,
 * its extra-function buttons, the start-up wait, and MainActivity's entry keys (event 267).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest {

    private static final String WPA2 = "[WPA2-PSK-CCMP][ESS]";

    private Application app;
    private WifiManager wifiManager;
    private ShadowWifiManager wifi;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The fast-click guard's last time outlives a test while the clock starts again.
        ReflectionHelpers.setStaticField(com.to.base.common.ClickUtil.class, "lastClickTime", 0L);
        // androidx keeps the first test's Application in its view model factory; each test has its own.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance",
                new ViewModelProvider.AndroidViewModelFactory(app));
        // So do the prefs helpers (the start-up wait reads its flag there).
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(com.to.base.common.SpHelper.class, "instances")).clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi = shadowOf(wifiManager);
        wifiManager.setWifiEnabled(true);
    }

    /** Pages left open would still hear the next test's events. */
    @After
    public void closePages() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /** J3: Wi-Fi off, the user switches it on, and the list shows the scan: one row per access point, strongest first. */
    @Test
    public void j3_listShowsScanAfterSwitchingWifiOn() {
        wifiManager.setWifiEnabled(false);
        wifi.setScanResults(Arrays.asList(scan("Cafe", "[ESS]", -70), scan("Home", WPA2, -80),
                scan("Home", WPA2, -45), scan("", "[ESS]", -30)));
        MainActivity main = startMain();
        Fragment list = wifiTab(main).getChildFragmentManager().findFragmentById(R.id.fragment_wifi_list);
        assertTrue(list.requireView().findViewById(R.id.ll_disconnect).isShown());

        list.requireView().findViewById(R.id.btn_enable).performClick();
        idle();
        assertTrue(wifiManager.isWifiEnabled());
        // The system announces the switch; the list follows it.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        idle();
        assertEquals(Arrays.asList("Home", "Cafe", "Home"), rowNames(list.requireView().findViewById(R.id.recycler_view)));
    }

    /** J4: a secured network's row -> detail -> connect dialog -> typed password -> the system's saved config. */
    @Test
    public void j4_connectsWithTypedPassword() {
        wifi.setScanResults(Arrays.asList(scan("Home", WPA2, -45), scan("Cafe", "[ESS]", -70)));
        MainActivity main = startMain();
        RecyclerView rows = wifiTab(main).getChildFragmentManager().findFragmentById(R.id.fragment_wifi_list)
                .requireView().findViewById(R.id.recycler_view);
        row(rows, "Home").performClick();
        idle();
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail);
        TextView operate = detail.requireView().findViewById(R.id.btn_operate);
        operate.performClick();
        idle();

        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("WifiConnectDialog");
        ((EditText) dialog.requireView().findViewById(R.id.et_wifi_pw)).setText("pass1234");
        dialog.requireView().findViewById(R.id.btn_wifi_yes).performClick();
        idle();

        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        assertEquals(1, configs.size());
        assertEquals("\"Home\"", configs.get(0).SSID);
        assertEquals("\"pass1234\"", configs.get(0).preSharedKey);
        assertEquals(configs.get(0).networkId, (int) wifi.getLastEnabledNetwork().first);
        assertEquals("连接中...", operate.getText().toString());
    }

    /**
     * J4: the connected network's other access point stays in the list (the list leaves out the
     * connected one); its detail page offers forget, which removes the saved network.
     */
    @Test
    public void j4_forgetRemovesConnectedNetwork() {
        wifi.setScanResults(Arrays.asList(scan("Home", WPA2, -45), scan("Home", WPA2, -60)));
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Home\"";
        int netId = wifiManager.addNetwork(saved);
        connectTo("Home", netId);
        MainActivity main = startMain();
        RecyclerView rows = wifiTab(main).getChildFragmentManager().findFragmentById(R.id.fragment_wifi_list)
                .requireView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Home"), rowNames(rows));
        row(rows, "Home").performClick();
        idle();
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail);
        TextView operate = detail.requireView().findViewById(R.id.btn_operate);
        assertEquals(main.getString(R.string.wifi_cancel_save_now), operate.getText().toString());
        operate.performClick();
        idle();

        assertTrue(wifiManager.getConfiguredNetworks().isEmpty());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * J5: entry key -> speed test page -> the download from the local server is shown. The ping
     * step runs /system/bin/ping, which no JVM host has: it is held back and its delay given to
     * the page's own view model; the download itself is real.
     */
    @Test
    public void j5_speedTestShowsMeasuredDownload() {
        startMain();
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> held);
        WifiSpeedTestActivity page;
        try {
            EventBusUtils.post(new CodeEvent<>(267, "key_entry_speed_test"));
            page = open(WifiSpeedTestActivity.class, started(WifiSpeedTestActivity.class));
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        SpeedTestViewModel model = new ViewModelProvider(page).get(SpeedTestViewModel.class);
        model.delay.setValue(12L);

        AppHost.waitUntil(() -> resultOf(page) != null, 30000);
        long speed = model.downloadSpeed.getValue();
        assertTrue("download failed", speed > 0);
        assertEquals(page.getString(R.string.wifi_speed_test_result_title, TrafficFormat.formatSpeed(speed)),
                resultTitle(page));
    }

    /** J6: Wi-Fi connected at start -> the start-up wait opens the optimiser, which names it -> its result page. */
    @Test
    public void j6_optimiseReachesResultPage() {
        WifiOptimizeActivity.isNetOpt = false;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectTo("Home", 1);
        startMain();
        WifiOptimizeActivity page = open(WifiOptimizeActivity.class, started(WifiOptimizeActivity.class));
        assertEquals("Home", ((TextView) page.findViewById(R.id.tv_wifi_name)).getText().toString());
        AppHost.waitUntil(() -> resultOf(page) != null, 30000);
        assertEquals(page.getString(R.string.wifi_opt_result_title), resultTitle(page));
    }

    /** J7: the Wi-Fi tab's speed-up button -> the app list -> speed up -> result page. */
    @Test
    public void j7_speedUpReachesResultPage() {
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        MainActivity main = startMain();
        wifiTab(main).getChildFragmentManager().findFragmentById(R.id.fragment_wifi_extra_functions)
                .requireView().findViewById(R.id.v_function_2).performClick();
        AccelerateDetailActivity page = open(AccelerateDetailActivity.class, started(AccelerateDetailActivity.class));
        View accelerate = page.findViewById(R.id.btn_accelerate);
        AppHost.waitUntil(accelerate::isEnabled, 10000);
        accelerate.performClick();
        AppHost.waitUntil(() -> resultOf(page) != null, 10000);
        assertEquals(page.getString(R.string.acc_result_subtitle, 1), resultSubtitle(page));
    }

    /**
     * J5's automatic page: its own launch call (nothing in the app makes it) runs the speed-up by
     * itself, with no tap.
     */
    @Test
    public void j5_autoPageRunsByItself() {
        startMain();
        AutoWifiSpeedTestActivity.launch(app, 11);
        AutoWifiSpeedTestActivity page = open(AutoWifiSpeedTestActivity.class, started(AutoWifiSpeedTestActivity.class));
        AppHost.waitUntil(() -> resultOf(page) != null, 10000);
        assertEquals(page.getString(R.string.acc_result_subtitle, 0), resultSubtitle(page));
    }

    /** J8: entry key -> cooling scan -> cool down -> result page with its feed (Lottie doesn't play here: ended by the test). */
    @Test
    public void j8_coolingReachesResultPage() {
        startMain();
        EventBusUtils.post(new CodeEvent<>(267, "key_main_entry_cooling"));
        CoolingDetailActivity page = open(CoolingDetailActivity.class, started(CoolingDetailActivity.class));
        endLottie(page.findViewById(R.id.lottie_cooling_scan));
        AppHost.waitUntil(() -> page.getSupportFragmentManager().findFragmentById(R.id.fl_scan_result) != null, 10000);
        page.getSupportFragmentManager().findFragmentById(R.id.fl_scan_result)
                .requireView().findViewById(R.id.btn_cooling).performClick();
        AppHost.waitUntil(() -> page.findViewById(R.id.iv_head).getVisibility() == View.GONE, 10000);
        endLottie(page.findViewById(R.id.lottie_cooling));
        AppHost.waitUntil(() -> resultOf(page) != null, 10000);
        assertEquals(page.getString(R.string.cooling_result_subtitle), resultSubtitle(page));
        // Below the result, the content feed shows its rows.
        RecyclerView feed = resultOf(page).requireView().findViewById(R.id.recycler_view);
        AppHost.waitUntil(() -> feed.getChildCount() > 0, 10000);
    }

    /** J9: entry key -> device scan over the Wi-Fi's subnet (loopback /30) -> the hosts that answer. */
    @Test
    public void j9_deviceScanListsLoopbackHosts() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1, first byte lowest
        dhcp.netmask = 0xFCFFFFFF;   // 255.255.255.252: hosts 127.0.0.1 and 127.0.0.2
        wifi.setDhcpInfo(dhcp);
        startMain();
        EventBusUtils.post(new CodeEvent<>(267, "key_entry_wifi_anti_rub"));
        WifiAntiRubNetActivity page = open(WifiAntiRubNetActivity.class, started(WifiAntiRubNetActivity.class));
        AppHost.waitUntil(() -> resultOf(page) != null, 20000);
        page.findViewById(R.id.btn_device_list).performClick();
        idle();
        List<String> shown = AppHost.texts(page.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_detail).requireView());
        assertTrue(shown.toString(), shown.contains("127.0.0.1") && shown.contains(Build.MODEL));
        int hosts = 0;
        for (String text : shown) {
            if (text.matches("[0-9.]+")) {
                assertTrue(text, text.equals("127.0.0.1") || text.equals("127.0.0.2"));
                hosts++;
            }
        }
        assertEquals(page.getString(R.string.anti_rub_result_title, hosts), resultTitle(page));
    }

    // ---- helpers ----

    /** The launcher, past the consent statement (agreed as the user does: taps stay off until then). */
    private MainActivity startMain() {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        AppHost.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("StatementDialog") != null, 5000);
        main.getSupportFragmentManager().findFragmentByTag("StatementDialog").requireView()
                .findViewById(R.id.btn_agree).performClick();
        idle();
        return main;
    }

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static WifiMainFragment wifiTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WifiMainFragment) {
                return (WifiMainFragment) f;
            }
        }
        throw new AssertionError("no Wi-Fi tab");
    }

    private void connectTo(String name, int netId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(name);
        shadowOf(info).setNetworkId(netId);
        shadowOf(info).setRssi(-45);
        wifi.setConnectionInfo(info);
    }

    private static ScanResult scan(String ssid, String caps, int level) {
        return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:" + (50 - level), caps, level, 2437);
    }

    private static List<String> rowNames(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_wifi_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView tv = rows.getChildAt(i).findViewById(R.id.tv_wifi_name);
            if (tv != null && name.equals(tv.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + rowNames(rows));
    }

    /** The next started activity of the given class (others started on the way are passed over). */
    private Intent started(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    private static CommonCleanResultFragment resultOf(FragmentActivity page) {
        Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.fl_result);
        return f instanceof CommonCleanResultFragment && f.getView() != null ? (CommonCleanResultFragment) f : null;
    }

    private static String resultTitle(FragmentActivity page) {
        return ((TextView) resultOf(page).requireView().findViewById(R.id.tv_title)).getText().toString();
    }

    private static String resultSubtitle(FragmentActivity page) {
        return ((TextView) resultOf(page).requireView().findViewById(R.id.tv_subtitle)).getText().toString();
    }

    /** Lottie stays still under Robolectric (its window is not shown): ends it as the player would. */
    private static void endLottie(LottieAnimationView view) {
        ((LottieDrawable) view.getDrawable()).endAnimation();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
