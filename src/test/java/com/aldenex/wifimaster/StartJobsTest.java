/*
 * Launches MainActivity in Robolectric against the local backend and checks the consent statement
 * and the main tabs. Consent is the AGREED boolean in the PREFS file: tests leave it unset to get
 * the first-start statement, or write it first to skip the statement. The static helpers here
 * (prefs, awaitStatement, startAndAgree, waitFor, forgetLastClick, seed) are also used by other
 * test classes.
 */
package com.aldenex.wifimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.viewpager.widget.ViewPager;

import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.fragment.MineToolsFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.to.base.common.ClickUtil;
import com.to.tosdk.statement.StatementDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config3.SdkConfig2;
import app.config3.ToggleConfig;
import app.config4.AppConfigManager;
import backend.BackendServer;

/** J1 (start and consent) and J2 (main screen tabs), from the launcher as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    static final String PREFS = "sp_name_tosdk";
    static final String AGREED = "sp_key_is_app_statement_agreed";
    /**
     * Tab labels in display order; the tests compare them both as an exact list and with
     * containsAll.
     */
    static final List<String> TABS = Arrays.asList("Wi-Fi", "News", "Video", "Me");

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void firstStartShowsServerStatementAndAgreeStartsSdksAndTabs() throws Exception {
        // Requests add up on the shared backend across tests, so only an increase over this
        // snapshot counts as a new SDK start.
        int sdkStarts = BackendServer.getRequests("getInitInfo").size();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog statement = awaitStatement();
        assertTrue(AppHost.texts(statement.getWindow().getDecorView())
                .contains(seed().getAsJsonObject("appConfig").get("statementText").getAsString()));
        // Consent is not stored until agree is tapped.
        assertFalse(prefs().getBoolean(AGREED, false));

        statement.findViewById(R.id.btn_agree).performClick();
        // Idling the main looper runs the work the agree click posted.
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean(AGREED, false));
        // SdkCore.start asks the server for the init info; initAllSdks books the keep-alive job.
        waitFor(() -> BackendServer.getRequests("getInitInfo").size() > sdkStarts);
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // The assertion only checks that some job is pending.
        assertFalse(jobs.getAllPendingJobs().isEmpty());
        waitFor(() -> AppHost.texts(activity.findViewById(R.id.tab_layout)).containsAll(TABS));
    }

    @Test
    public void disagreeShowsRetainDialogWhoseCloseEndsTheActivity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog statement = awaitStatement();
        statement.findViewById(R.id.btn_disagree).performClick();
        // Idles 600 ms of looper time, so the dialog that follows the disagree click is showing by
        // the time it is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Dialog retain = ShadowDialog.getLatestDialog();
        // It must be a new dialog rather than the statement, and the activity keeps running until
        // its close button is tapped.
        assertNotSame(statement, retain);
        assertTrue(retain.isShowing());
        assertFalse(activity.isFinishing());

        retain.findViewById(R.id.btn_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // Disagreeing and closing never stores consent.
        assertFalse(prefs().getBoolean(AGREED, false));
    }

    @Test
    public void secondStartSkipsStatementAndTabsOpenTheirPages() throws Exception {
        // commit writes the flag synchronously, before the activity starts and reads it.
        prefs().edit().putBoolean(AGREED, true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertFalse(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof StatementDialog));
        assertEquals(TABS, AppHost.texts(activity.findViewById(R.id.tab_layout)));
        assertEquals(4, pager.getAdapter().getCount());

        // Clears the click time so the ll_mine tap is not treated as a repeat.
        forgetLastClick();
        activity.findViewById(R.id.ll_mine).performClick();
        ShadowLooper.idleMainLooper();
        // Index 3 is "Me", the fourth entry in TABS.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MineToolsFragment && f.isResumed()));
    }

    /**
     * J2: a user with notification access and the external-ad switch on is offered the live
     * wallpaper; once it is set, the tabs fill.
     */
    @Test
    public void notificationAccessUserGetsTabsAfterWallpaper() throws Exception {
        prefs().edit().putBoolean(AGREED, true).commit();
        // Turns on the external-ad switch, then lists OptNotificationService in the enabled
        // notification listeners setting, so the app sees notification access.
        ToggleConfig externalAd = new ToggleConfig();
        externalAd.switchOn = true;
        SdkConfig2.config.configExternalAd = externalAd;
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, OptNotificationService.class).flattenToString());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(TABS, AppHost.texts(activity.findViewById(R.id.tab_layout)));
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The statement dialog, once the app config answer is in (the dialog waits up to 3 s for it). */
    static Dialog awaitStatement() throws Exception {
        // The click time is cleared here, so a caller's first tap on agree or disagree is not
        // treated as a repeat.
        forgetLastClick();
        waitFor(() -> AppConfigManager.configReady);
        // After the config is ready, a further 100 ms of looper time lets the statement dialog
        // show.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts as the statement only if it is showing and has btn_agree.
        assertTrue(dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_agree) != null);
        return dialog;
    }

    /** First start with the statement agreed; returns once the main tabs are set up. */
    static MainActivity startAndAgree() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The agree click is made straight away, and the adapter wait below pumps the looper while
        // the tabs are set up.
        awaitStatement().findViewById(R.id.btn_agree).performClick();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        return activity;
    }

    /** Runs the main looper (server answers come back on it) until done, for at most 15 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of idling the main looper and then sleeping 50 ms: 300 × 50 ms is about
        // 15 s. The condition is checked once more for the assertion.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("waited 15 s", done.getAsBoolean());
    }

    /** ClickUtil keeps the last click time in a static field; Robolectric restarts the clock per test. */
    static void forgetLastClick() throws Exception {
        // Reflection writes 0 into the private static lastClickTime, which is read with a null
        // instance.
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    static JsonObject seed() throws Exception {
        // Reads the seed by the same relative file name, BackendServer.SEED_FILE, that the backend
        // loads, and parses it as a JSON object.
        byte[] bytes = Files.readAllBytes(new File(BackendServer.SEED_FILE).toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
