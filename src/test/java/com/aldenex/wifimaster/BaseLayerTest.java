/*
 * Checks, one rule per test, the helpers under the app's start path. These cover request signing,
 * parameter encryption and the HTTP client's result handling against the local backend. They also
 * cover the duplicate-process launch guard, shared-preference defaults, event-bus codes 263 to
 * 267, size and date formatting, lenient number parsing and the click throttle. Only the HTTP test
 * uses the backend URL that host sets once. The consent and click tests use StartJobsTest's
 * helpers to store consent and clear the last click. Robolectric shadows supply the process list,
 * the active notifications and the clock.
 */
package com.aldenex.wifimaster;

import static com.aldenex.wifimaster.StartJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.aldenex.wifimaster.funcguide.LiveWallpaperGuide;
import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.NotificationManageActivity;
import com.aldenex.wifimaster.ve.ay.WifiSpeedTestActivity;
import com.lib.common.guard.LaunchGuard;
import com.lib.common.utils.DateUtils;
import com.lib.common.utils.FileSizeUtils;
import com.to.base.common.ClickUtil;
import com.to.base.common.ParseUtils;
import com.to.base.common.SpHelper;
import com.to.base.network2.AesDecryptor;
import com.to.base.network2.HttpPostClient;
import com.to.base.network2.HttpResult;
import com.to.base.network2.ParamEncryptor;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.SignUtil;
import com.to.base.network2.UserApi;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowSystemClock;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import event.bus.CodeEvent;
import event.bus.EventBusUtils;

/** The base-layer rules the start path and the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    private static String base;

    @BeforeClass
    public static void host() throws Exception {
        base = AppHost.startBackend();
    }

    @Test
    public void signIsMd5OfSortedFieldsThenSecret() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("time", "1700000000000");
        params.put("api", "getServerTime");
        params.put("sdkVersionCode", 512);
        // The expected input has the keys sorted (api, sdkVersionCode, time), joined as key=value
        // with &, the integer written as 512, and the secret appended with no separator.
        String text = "api=getServerTime&sdkVersionCode=512&time=1700000000000secret";
        // Lower-case hex MD5, zero-padded to 32 digits because BigInteger drops leading zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        assertEquals(md5, SignUtil.sign(params, "secret"));
    }

    @Test
    public void paramEncryptorAndAesDecryptorRoundTrip() throws Exception {
        // Key and IV come from CipherClient; the test only needs encrypt and decrypt to agree on
        // them.
        String key = CipherClient.Love_Key3();
        String iv = CipherClient.Love_Key4();
        // Includes non-ASCII text, so the round trip also covers character encoding.
        String plain = "{\"numType\":\"提现\",\"num\":1.5}";
        String sealed = ParamEncryptor.encrypt(plain, key, iv);
        // The sealed form must be a single line and must not contain the plain text.
        assertFalse(sealed.contains("\n") || sealed.contains(plain));
        assertEquals(plain, AesDecryptor.decrypt(sealed, key, iv));
        // Empty input decrypts to an empty string rather than failing.
        assertEquals("", AesDecryptor.decrypt("", key, iv));
    }

    @Test
    public void httpPostClientHandsOnDataErrorStatusAndBadSign() throws Exception {
        List<String> replies = new CopyOnWriteArrayList<>();
        RequestCallback<String> callback = new RequestCallback<String>() {
            @Override
            public void onSuccess(int status, String data) {
                // Both outcomes are written as "status text" into one list, in arrival order.
                replies.add(status + " " + data);
            }

            @Override
            public void onFailure(int status, String msg) {
                replies.add(status + " " + msg);
            }
        };
        HttpPostClient.postAsync(base, "getServerTime", false, new HashMap<>(), callback);
        // Each reply is awaited before the next request, so replies.get(0) is the getServerTime
        // answer.
        waitFor(() -> replies.size() == 1);
        // Refused by the server (no user named): status and message are handed on as they came.
        HttpPostClient.postAsync(base, "getSysUserInfo", false, new HashMap<>(), callback);
        waitFor(() -> replies.size() == 2);
        assertTrue(replies.get(0).startsWith("200 "));
        // substring(4) skips "200 " and leaves the data JSON.
        assertTrue(new JSONObject(replies.get(0).substring(4)).getLong("serverTime") > 0);
        assertEquals("400 appUserId missing", replies.get(1));

        // A wrong UserApi.altPathPrefix makes the server answer 401 and postSync return no data;
        // the static field is restored in finally.
        String secret = UserApi.altPathPrefix;
        UserApi.altPathPrefix = "not-the-secret";
        try {
            HttpResult result = HttpPostClient.postSync(base, "getServerTime", new HashMap<>());
            assertEquals(401, result.status);
            assertNull(result.data);
        } finally {
            UserApi.altPathPrefix = secret;
        }
    }

    @Test
    public void launchGuardBlocksOnlyAnotherMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        String name = app.getPackageName();
        ActivityManager am = app.getSystemService(ActivityManager.class);
        // Our own pid with the main name plus another pid with a ":live" suffix: a secondary
        // process does not block.
        shadowOf(am).setProcesses(Arrays.asList(process(Process.myPid(), name), process(Process.myPid() + 1, name + ":live")));
        assertFalse(LaunchGuard.shouldBlock(app));
        // A second pid with exactly the main process name does block.
        shadowOf(am).setProcesses(Arrays.asList(process(Process.myPid(), name), process(Process.myPid() + 1, name)));
        assertTrue(LaunchGuard.shouldBlock(app));
    }

    @Test
    public void spHelperDefaultsAndTheNamedFile() {
        SpHelper sp = SpHelper.getInstance("base_layer_test");
        // Missing keys read as an empty string and 0, and getBoolean returns the default it is
        // given.
        assertEquals("", sp.getString("missing"));
        assertEquals(0, sp.getInt("missing"));
        assertTrue(sp.getBoolean("missing", true));
        assertTrue(sp.commitString("k", "v"));
        Context app = RuntimeEnvironment.getApplication();
        // SpHelper's instance name is the SharedPreferences file name, read here through the
        // platform API.
        assertEquals("v", app.getSharedPreferences("base_layer_test", Context.MODE_PRIVATE).getString("k", null));
        sp.remove("k");
        assertEquals("", sp.getString("k"));
    }

    @Test
    public void code266EndsOnlyTheGuidesWait() {
        SpHelper.getInstance("cleaner_cache").putBoolean("sp_key_has_auto_start_acc", false);
        // An array, so the anonymous callback can raise a count that the test reads.
        int[] finished = new int[1];
        LiveWallpaperGuide guide = new LiveWallpaperGuide(new LiveWallpaperGuide.Callback2() {
            @Override
            public void onWaitStart() {
            }

            @Override
            public void onFinish() {
                finished[0]++;
            }

            @Override
            public void onKeepLiveSetup(com.fanjun.keeplive.lIllii_2 d) {
            }
        }, true);
        guide.start();
        // A code other than 266 does not finish the guide.
        EventBusUtils.post(new CodeEvent<>(265));
        assertEquals(0, finished[0]);
        EventBusUtils.post(new CodeEvent<>(266));
        // Posted twice, yet onFinish runs once: the first 266 ends the wait and the second is
        // ignored.
        EventBusUtils.post(new CodeEvent<>(266));
        assertEquals(1, finished[0]);
        // Unregistered so that the guide stops receiving bus events posted by later tests.
        guide.unregister();
    }

    @Test
    public void code267FromTheGuideOpensItsFunction() throws Exception {
        // Consent is stored first, so MainActivity goes on to set up its pager.
        StartJobsTest.prefs().edit().putBoolean(StartJobsTest.AGREED, true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A set pager adapter is the sign that the start has finished.
        waitFor(() -> ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager)).getAdapter() != null);
        // Drains every activity the start opened, so the next started one can only come from the
        // 267 event.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Drops what the start opened.
        }
        EventBusUtils.post(new CodeEvent<>(267, "key_entry_speed_test"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiSpeedTestActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void codes263And264JoinNotificationServiceAndCleanScreen() {
        NotificationManageActivity activity = Robolectric.buildActivity(NotificationManageActivity.class).setup().get();
        // The clean screen is shown and the looper idled before the service reports, so the
        // fragment's views exist.
        activity.showCleanFragment();
        ShadowLooper.idleMainLooper();
        OptNotificationService service = Robolectric.buildService(OptNotificationService.class).create().get();
        ShadowNotificationListenerService listener = Shadow.extract(service);
        // Two active notifications from different packages, so the title must begin with the count
        // 2.
        listener.addActiveNotification("com.example.chat", 1, new Notification());
        listener.addActiveNotification("com.example.shop", 2, new Notification());
        // A null intent is enough for the service to report its active notifications to the
        // screen.
        service.onStartCommand(null, 0, 1);
        ShadowLooper.idleMainLooper();
        TextView title = activity.findViewById(R.id.tv_title);
        assertTrue(title.getText().toString().startsWith("2 "));

        // The service is connected and listed in the secure setting of enabled listeners, so the
        // clean action's click can reach it and clear both notifications.
        service.onListenerConnected();
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/" + OptNotificationService.class.getName());
        activity.findViewById(R.id.tv_action).performClick();
        assertEquals(0, service.getActiveNotifications().length);
    }

    @Test
    public void fileSizesFormat1024BasedWithOneDecimal() {
        // Negative sizes format as 0B.
        assertEquals("0B", FileSizeUtils.formatSize(-5));
        assertEquals("512B", FileSizeUtils.formatSize(512));
        // 1536 / 1024 = 1.5, so 1.5KB.
        assertEquals("1.5KB", FileSizeUtils.formatSize(1536));
        // One byte under 1 MiB is 1023.999 KB, and it prints as 1.0MB.
        assertEquals("1.0MB", FileSizeUtils.formatSize(1048575));
        // 2L << 30 is 2147483648 bytes, which is 2 GiB.
        assertEquals("2.0GB", FileSizeUtils.formatSize(2L << 30));
    }

    @Test
    public void datesAndLenientNumbers() {
        long now = System.currentTimeMillis();
        assertTrue(DateUtils.isToday(now));
        // A time exactly 24 hours earlier is not today.
        assertFalse(DateUtils.isToday(now - 24 * 60 * 60 * 1000L));
        // getTodayString is formatDay without the dashes.
        assertEquals(DateUtils.formatDay(now).replace("-", ""), DateUtils.getTodayString());
        // Surrounding spaces are accepted; null and malformed text give 0.
        assertEquals(12, ParseUtils.toInt(" 12 "));
        assertEquals(0, ParseUtils.toInt(null));
        assertEquals(0, ParseUtils.toInt("1_2"));
        assertEquals(30L, ParseUtils.yuanToFen("0.3"));
        // 1.005 yuan gives 101 fen, so the half fen rounds up rather than being lost to binary
        // floating point (1.005 × 100 as a double falls just below 100.5).
        assertEquals(101L, ParseUtils.yuanToFen("1.005"));
    }

    @Test
    public void fastClickPassesOneTapEvery500Ms() throws Exception {
        // Clears the last click time, so the first call counts as a fresh tap.
        StartJobsTest.forgetLastClick();
        assertFalse(ClickUtil.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        // A tap 300 ms after a passing tap counts as fast.
        assertTrue(ClickUtil.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        // At 550 ms the tap passes again, so the blocked tap at 300 ms did not restart the 500 ms
        // window.
        assertFalse(ClickUtil.isFastClick());
    }

    /**
     * Fills only pid and processName, the two fields the guard test varies.
     */
    private static ActivityManager.RunningAppProcessInfo process(int pid, String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = pid;
        info.processName = name;
        return info;
    }
}
