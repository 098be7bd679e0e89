/*
 * Drives the app's start path under Robolectric against a local backend, then checks what reaches
 * the server and shared state. Each test gets past consent, either through
 * StartJobsTest.startAndAgree or by building MainActivity and clicking the agree button. It then
 * polls with waitFor, because reports, remote config and analytics events arrive asynchronously.
 * The action helper scans the doDotAction requests that BackendServer recorded. The tests compare
 * those with the newest doCommonUserInfo request, the stored channel, SdkConfig2's readers and the
 * events a Sensors listener collects.
 */
package com.aldenex.wifimaster;

import static com.aldenex.wifimaster.StartJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;
import com.to.base.common.SpHelper;
import com.to.base.network2.UserApi;
import com.to.tosdk.ChannelManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import analytics.umeng.UmengSdk;
import app.config3.SdkConfig2;
import backend.BackendServer;

/** J34 (channel, device ids, start-up reports), J35 (remote config), J37 (analytics) after consent. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /**
     * Base URL of the local backend; the config test puts it in place of the {base} placeholder in
     * the seed's speed-test URL.
     */
    private static String base;

    @BeforeClass
    public static void host() throws Exception {
        // Started once before any test, so the requests the app sends at start-up have a server
        // that records them.
        base = AppHost.startBackend();
    }

    @Test
    public void startUpReportsReachServerWithChannelAndDeviceIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartJobsTest.startAndAgree();
        // The launch report (after getInitInfo) and the process-alive report (after the remote config).
        waitFor(() -> action("1000000043") != null && action("9000000096") != null);
        List<Map<String, String>> users = BackendServer.getRequests("doCommonUserInfo");
        // The newest recorded call is checked, the same rule action uses for doDotAction.
        Map<String, String> user = users.get(users.size() - 1);
        // No channel block in the test APK, so ChannelManager's fallback; the OAID stand-in has none.
        assertEquals(ChannelManager.getChannel(app), user.get("channel"));
        assertEquals("", user.get("oaid"));
        // The channel that was sent must also be the one persisted in the sp_name_sdk preferences.
        assertEquals(user.get("channel"), SpHelper.getInstance("sp_name_sdk").getString("sp_key_to_channel"));
        Map<String, String> launch = action("1000000043");
        // The launch report must carry the same user id and channel as the user-info call, and a
        // non-empty traceId.
        assertEquals(user.get("appUserId"), launch.get("appUserId"));
        assertEquals(user.get("channel"), launch.get("channel"));
        assertFalse(launch.get("traceId").isEmpty());
    }

    @Test
    public void remoteConfigReachesItsReadersAndIsKept() throws Exception {
        // A fresh install: nothing stored yet.
        SpHelper.getInstance("to_sdk_sp_name_ad_config").clear();
        // Reloading from the cleared store must leave the URL blank, so a non-empty value later
        // can only come from the remote config.
        SdkConfig2.initConfig();
        assertTrue(TextUtils.isEmpty(SdkConfig2.getSpeedTestUrl()));

        StartJobsTest.startAndAgree();
        // The seed's speed-test URL sits under the blank key (the code reads it through a hidden name).
        String url = StartJobsTest.seed().getAsJsonObject("clientConfig").get("").getAsString().replace("{base}", base);
        waitFor(() -> url.equals(SdkConfig2.getSpeedTestUrl()));
        // Dropping the in-memory value and reloading shows the URL was also written to storage,
        // not only held in SdkConfig2.config.
        SdkConfig2.config.downloadSpeedTestUrl = null;
        SdkConfig2.initConfig();
        assertEquals(url, SdkConfig2.getSpeedTestUrl());
        assertTrue(SdkConfig2.isNewsFeedsTabShown() && SdkConfig2.isShortVideoTabShown() && SdkConfig2.isMineTabShown());
    }

    @Test
    public void analyticsGetTheAppsEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Static, so it outlives Robolectric's reset between tests.
        UmengSdk.initialized = false;
        // A copy-on-write list, because trackEvent may be called from an SDK thread while the test
        // thread streams the list.
        List<JSONObject> events = new CopyOnWriteArrayList<>();
        SAEventListener listener = new SAEventListener() {
            @Override
            public void trackEvent(JSONObject event) {
                events.add(event);
            }

            @Override
            public void login() {
            }

            @Override
            public void logout() {
            }

            @Override
            public void identify() {
            }

            @Override
            public void resetAnonymousId() {
            }
        };
        Robolectric.buildActivity(MainActivity.class).setup();
        StartJobsTest.awaitStatement().findViewById(R.id.btn_agree).performClick();
        // Registered after the agree click, so the test relies on AppInstallProcess being tracked
        // after this point, which waitFor polls for.
        SensorsDataAPI.sharedInstance().addEventListener(listener);
        try {
            // Checked without waiting, so the agree click must have finished Umeng's
            // initialization synchronously.
            assertTrue(UmengSdk.initialized);
            waitFor(() -> events.stream().anyMatch(e -> "AppInstallProcess".equals(e.optString("event"))));
            JSONObject event = events.stream().filter(e -> "AppInstallProcess".equals(e.optString("event"))).findFirst().get();
            assertEquals(UserApi.appId, event.getJSONObject("properties").getString("app_key"));
        } finally {
            // Removed in finally so that a failed assertion does not leave the listener on the
            // SensorsDataAPI singleton.
            SensorsDataAPI.sharedInstance().removeEventListener(listener);
        }
    }

    /** The newest doDotAction the server got with this action id, or null. */
    private static Map<String, String> action(String actionId) {
        // The loop never breaks, so the last match wins; it stays null when nothing matched, which
        // the waitFor conditions rely on.
        Map<String, String> found = null;
        for (Map<String, String> params : BackendServer.getRequests("doDotAction")) {
            if (actionId.equals(params.get("actionId"))) {
                found = params;
            }
        }
        return found;
    }
}
