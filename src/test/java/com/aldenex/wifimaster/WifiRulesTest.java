/*
 * Checks the rules behind the Wi-Fi jobs under Robolectric, using the shadowed WifiManager's
 * stored configs, scan results, connection info and DHCP info as both input and result. Each test
 * enables Wi-Fi on a fresh Application, then drives WifiControllerImpl, AntiRubViewModel,
 * TrafficFormat, or the speed-test page and its view model. The local backend is started once for
 * the class, and its base address is shared through a static field. The last test points the
 * download at a missing path and restores the base address in a finally block, so a later test
 * still gets the real test file.
 */
package com.aldenex.wifimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.TextView;

import com.aldenex.wifimaster.function.antirub.network.HostBean;
import com.aldenex.wifimaster.network.TrafficFormat;
import com.aldenex.wifimaster.ve.ay.WifiSpeedTestActivity;
import com.aldenex.wifimaster.viewmodel.AntiRubViewModel;
import com.aldenex.wifimaster.viewmodel.SpeedTestViewModel;
import com.to.wifimanager.WifiController;
import com.to.wifimanager.WifiControllerImpl;
import com.to.wifimanager.WifiNetwork;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules the Wi-Fi jobs rest on: the saved config per security type, forget, the device
 * scan's range, speed texts, and the speed test's failed steps.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiRulesTest {

    /**
     * Base address returned by the backend; kept so the failed-download test can put the property
     * back to it.
     */
    private static String backend;

    private Application app;
    private WifiManager wifiManager;
    private ShadowWifiManager wifi;

    @BeforeClass
    public static void host() throws Exception {
        // Runs once, before any test of the class.
        backend = AppHost.startBackend();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // androidx keeps the first test's Application in its view model factory; each test has its own.
        ReflectionHelpers.setStaticField(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance",
                new androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory(app));
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi = shadowOf(wifiManager);
        wifiManager.setWifiEnabled(true);
    }

    /** Each security type gets its own saved config; the network the device is on gets none. */
    @Test
    public void connectSavesConfigPerSecurityType() {
        // One scan result per security capability string; "Here" is WPA2 but is also the network
        // the device is on.
        wifi.setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Open", "00:00:00:00:00:01", "[ESS]", -40, 2437),
                ShadowScanResult.newInstance("Wep", "00:00:00:00:00:02", "[WEP][ESS]", -50, 2437),
                ShadowScanResult.newInstance("Wpa2", "00:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -60, 2437),
                ShadowScanResult.newInstance("Wpa3", "00:00:00:00:00:04", "[RSN-SAE-CCMP][ESS]", -70, 2437),
                ShadowScanResult.newInstance("Here", "00:00:00:00:00:05", "[WPA2-PSK-CCMP][ESS]", -80, 2437)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Here");
        shadowOf(info).setNetworkId(7);
        // Because "Here" is the current connection, its connect must still succeed without adding
        // a config, so five successful connects leave four configs.
        wifi.setConnectionInfo(info);
        WifiController controller = WifiControllerImpl.init(app);
        controller.refreshNetworks();
        for (WifiNetwork network : controller.getNetworks()) {
            // Every network, "Here" included, must report success.
            assertTrue(network.name(), controller.connectWithPassword(network, "pw123456"));
        }

        // Keyed by the quoted SSID that WifiConfiguration stores, so each security type is looked
        // up by name.
        Map<String, WifiConfiguration> saved = new HashMap<>();
        for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
            saved.put(config.SSID, config);
        }
        assertEquals(4, saved.size());
        // keys() sets only the given bit, so equality means exactly one key management is allowed:
        // NONE for open, with no pre-shared key.
        assertEquals(keys(WifiConfiguration.KeyMgmt.NONE), saved.get("\"Open\"").allowedKeyManagement);
        assertNull(saved.get("\"Open\"").preSharedKey);
        assertEquals(keys(WifiConfiguration.KeyMgmt.NONE), saved.get("\"Wep\"").allowedKeyManagement);
        // WEP also uses NONE but carries the password, quoted, in the first WEP key slot.
        assertEquals("\"pw123456\"", saved.get("\"Wep\"").wepKeys[0]);
        assertEquals(keys(WifiConfiguration.KeyMgmt.WPA_PSK), saved.get("\"Wpa2\"").allowedKeyManagement);
        assertEquals("\"pw123456\"", saved.get("\"Wpa2\"").preSharedKey);
        // The SAE capability maps to KeyMgmt.SAE rather than WPA_PSK, with the same quoted
        // password.
        assertEquals(keys(WifiConfiguration.KeyMgmt.SAE), saved.get("\"Wpa3\"").allowedKeyManagement);
        assertEquals("\"pw123456\"", saved.get("\"Wpa3\"").preSharedKey);
    }

    /** Forget removes every saved config of that name and no other; a second forget fails. */
    @Test
    public void forgetRemovesOnlyThatNamesConfigs() {
        // Two configs named Home and one named Cafe, so forgetting Home must remove two and leave
        // one.
        for (String ssid : new String[]{"\"Home\"", "\"Cafe\"", "\"Home\""}) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = ssid;
            wifiManager.addNetwork(config);
        }
        // A single scan result, so get(0) below is Home.
        wifi.setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:01", "[ESS]", -40, 2437)));
        WifiController controller = WifiControllerImpl.init(app);
        controller.refreshNetworks();
        WifiNetwork home = controller.getNetworks().get(0);

        assertTrue(controller.forget(home));
        assertEquals(1, wifiManager.getConfiguredNetworks().size());
        assertEquals("\"Cafe\"", wifiManager.getConfiguredNetworks().get(0).SSID);
        // The removal is followed by saving the configuration.
        assertTrue(wifi.wasConfigurationSaved());
        // No config of that name is left, so the second forget returns false.
        assertFalse(controller.forget(home));
    }

    /**
     * The scan probes the hosts of the Wi-Fi's own subnet, network and broadcast left out, and
     * names this device; without an address, or with no host in the mask, it ends at once.
     */
    @Test
    public void deviceScanProbesTheSubnetOnly() {
        AntiRubViewModel model = new AntiRubViewModel(app);
        wifi.setDhcpInfo(dhcp(0x0500007F, 0xF8FFFFFF)); // 127.0.0.5/29: hosts 127.0.0.1 to .6
        model.startScan();
        // The scan finishes off the test thread, so the test waits for its finished flag.
        AppHost.waitUntil(() -> Boolean.TRUE.equals(model.scanFinished.getValue()), 20000);
        List<String> found = new ArrayList<>();
        for (HostBean host : model.hostList.getValue()) {
            found.add(host.ipAddress);
            // Only the device's own address, .5, is named after Build.MODEL; every other host gets
            // the unknown-device text.
            assertEquals(host.ipAddress, host.ipAddress.equals("127.0.0.5") ? Build.MODEL
                    : app.getString(R.string.anti_rub_unknown_device), host.deviceName);
        }
        // Sorted so the check does not depend on the order hosts were added.
        found.sort(null);
        assertEquals(Arrays.asList("127.0.0.1", "127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.5", "127.0.0.6"), found);
        // Progress reaches 10000 once the scan ends.
        assertEquals(10000, (int) model.progress.getValue());

        for (DhcpInfo none : new DhcpInfo[]{dhcp(0, 0xFFFFFF), dhcp(0x0100007F, 0xFEFFFFFF)}) {
            wifi.setDhcpInfo(none);
            model.startScan();
            // Checked straight after startScan with no wait, so these cases must finish before it
            // returns.
            assertTrue(model.scanFinished.getValue());
            assertTrue(model.hostList.getValue().isEmpty());
        }
    }

    /** Speeds are shown per second in 1024-based units, one decimal above 1 KB. */
    @Test
    public void speedTexts() {
        // 512 is below 1024, so it stays in bytes; 1572864 is 1.5 × 1048576.
        assertEquals("512B/S", TrafficFormat.formatSpeed(512));
        assertEquals("1.5MB/S", TrafficFormat.formatSpeed(1572864));
        // 1048575, one byte under 1048576, is still shown as 1.0MB/S rather than in KB.
        assertEquals("1.0MB/S", TrafficFormat.formatSpeed(1048575));
    }

    /**
     * A failed step stops the test: the delay step on this host (it has no /system/bin/ping), and
     * a download that gets an error page instead of the test file.
     */
    @Test
    public void speedTestStopsOnFailedStep() {
        // Set up with no intent, the page starts its test at once, and the delay step fails here.
        WifiSpeedTestActivity page = Robolectric.buildActivity(WifiSpeedTestActivity.class).setup().get();
        TextView status = page.findViewById(R.id.tv_speed_testing);
        AppHost.waitUntil(() -> page.getString(R.string.wifi_test_stopped).equals(status.getText().toString()), 20000);
        // A failed delay step leaves the delay value as "--ms".
        assertEquals("--ms", ((TextView) page.findViewById(R.id.tv_delay_v)).getText().toString());
        // After the stop, the operate button offers to continue and stays enabled.
        TextView retry = page.findViewById(R.id.btn_operate);
        assertEquals(page.getString(R.string.wifi_speed_test_continue), retry.getText().toString());
        assertTrue(retry.isEnabled());

        // Points the download at a path the backend does not serve, so it gets an error page
        // instead of the test file.
        System.setProperty("speedtest.server", backend + "missing/");
        try {
            SpeedTestViewModel model = new SpeedTestViewModel(app);
            model.startDownloadTest();
            AppHost.waitUntil(() -> model.downloadSpeed.getValue() != null, 20000);
            // -1 is the speed reported for a failed download.
            assertEquals(-1L, (long) model.downloadSpeed.getValue());
        } finally {
            System.setProperty("speedtest.server", backend);
        }
    }

    /**
     * Builds the allowedKeyManagement expected of a config with one key management type.
     */
    private static BitSet keys(int keyMgmt) {
        BitSet bits = new BitSet();
        bits.set(keyMgmt);
        return bits;
    }

    /** DhcpInfo keeps an address with its first byte lowest: 0x0500007F is 127.0.0.5. */
    private static DhcpInfo dhcp(int address, int mask) {
        DhcpInfo info = new DhcpInfo();
        info.ipAddress = address;
        info.netmask = mask;
        return info;
    }
}
