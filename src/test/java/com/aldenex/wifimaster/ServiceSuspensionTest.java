/*
 * Checks that a suspended app config blocks the app: the backend is started from a copy of the
 * seed with appConfig.suspended set to 1. Then MainActivity and SettingsActivity are each opened
 * and must show a ServiceSuspensionDialog with the seed's noticeText. No getInitInfo or
 * getPayOldClientConfig request may be recorded. AppConfigManager holds the fetched config in
 * static fields, so the class stops the server and clears them afterwards.
 */
package com.aldenex.wifimaster;

import static com.aldenex.wifimaster.StartJobsTest.waitFor;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.SettingsActivity;
import com.google.gson.JsonObject;
import com.to.tosdk.statement.ServiceSuspensionDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.config4.AppConfigManager;
import backend.BackendServer;

/** J33: a suspended app config from the server shows the notice and keeps the SDK from starting. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSuspensionTest {

    /**
     * Holds the seed's noticeText, read during setup and compared by showsNotice.
     */
    private static String notice;

    /** The stand-in reads its seed from the working directory: here a copy with the suspended flag set. */
    @BeforeClass
    public static void host() throws Exception {
        JsonObject seed = StartJobsTest.seed();
        seed.getAsJsonObject("appConfig").addProperty("suspended", 1);
        notice = seed.getAsJsonObject("appConfig").get("noticeText").getAsString();
        File dir = Files.createTempDirectory("suspended").toFile();
        File file = new File(dir, BackendServer.SEED_FILE);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // user.dir is changed only around startBackend and restored in finally, so later code
        // reads the normal seed even if the start throws.
        String cwd = System.getProperty("user.dir");
        System.setProperty("user.dir", dir.getPath());
        try {
            AppHost.startBackend();
        } finally {
            System.setProperty("user.dir", cwd);
        }
    }

    /** Later classes start as a fresh process would: no server config held. */
    @AfterClass
    public static void stopHost() {
        BackendServer.stop();
        AppConfigManager.config = null;
        AppConfigManager.configReady = false;
    }

    @Test
    public void suspendedConfigShowsNoticeOnEachActivityAndKeepsSdkFromStarting() throws Exception {
        // The activities are opened only once the suspended config is held, so they start with the
        // flag already known.
        waitFor(() -> AppConfigManager.config != null && AppConfigManager.config.isSuspended());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles 3.1 s of main-looper time, so anything MainActivity posted with a delay of up to 3
        // s has run before the dialog is looked for.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertTrue(showsNotice(main));

        SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(showsNotice(next));
        // SdkCore.start never ran: no init info or remote config was asked for.
        assertTrue(BackendServer.getRequests("getInitInfo").isEmpty());
        assertTrue(BackendServer.getRequests("getPayOldClientConfig").isEmpty());
    }

    /**
     * True only when a ServiceSuspensionDialog fragment has a view and that view's texts include
     * the notice. The loop returns on the first such fragment, and gives false if there is none.
     */
    private static boolean showsNotice(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServiceSuspensionDialog && fragment.getView() != null) {
                return AppHost.texts(fragment.getView()).contains(notice);
            }
        }
        return false;
    }
}
