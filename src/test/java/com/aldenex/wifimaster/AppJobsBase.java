package com.aldenex.wifimaster;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.MineToolsFragment;
import com.to.base.common.ClickUtil;
import com.to.base.common.SpHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config3.AdConfigHolder;
import app.config3.RemoteConfig;
import app.config3.SdkConfig2;
import app.core.ActivityStackManager;

/**
 * What AppJobsTest and AppRulesTest share: the backend stand-in, a fresh process per test, the
 * user's start of the app, and ways to reach and read its screens.
 */
public abstract class AppJobsBase {

    protected final List<ActivityController<?>> opened = new ArrayList<>();
    protected Application app;

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        freshProcess();
    }

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow needs a class that SDK 35 lacks
     * (android.app.wallpaper.WallpaperDescription), so WallpaperManager can't load here; this one
     * stands for a device whose wallpaper is not a live one.
     */
    @Implements(WallpaperManager.class)
    public static class NoLiveWallpaper {
        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return null;
        }
    }

    /**
     * Each test is a new process of the app: the process-wide state earlier tests left behind (the
     * event bus's subscribers, the started activities, the SpHelper store, the last click times of
     * the click guards, whose clock restarts with each test, the view-model factory holding the
     * first test's Application) is dropped.
     */
    static void freshProcess() throws Exception {
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        setStatic(ClickUtil.class, "lastClickTime", 0L);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        ActivityStackManager stack = ActivityStackManager.getInstance();
        while (stack.hasStartedActivities()) {
            stack.activityStopped(stack.getTopStartedActivity());
        }
        SpHelper.getInstance("cleaner_cache").clear();
    }

    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static File crashDir() throws Exception {
        Field dir = CrashHandler.class.getDeclaredField("crashDir");
        dir.setAccessible(true);
        return new File((String) dir.get(null));
    }

    /** The user starts the app; on the first start they agree to the statement. */
    protected MainActivity startMain() {
        boolean firstStart = !app.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE)
                .getBoolean("sp_key_is_app_statement_agreed", false);
        MainActivity main = open(MainActivity.class, null);
        if (firstStart) {
            AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        }
        awaitConfig();
        // Keep-alive and the notification receiver start 3 s after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        return main;
    }

    /** Waits for the remote config of the start to arrive (it replaces what was set before). */
    static void awaitConfig() {
        AppHost.waitUntil(() -> !SdkConfig2.loading, 10000);
    }

    protected ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError(activity + " not opened here");
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** The user opens the Me tab and taps the tool with this title; gives the screen's intent. */
    protected Intent fromMeTab(MainActivity main, int titleRes, Class<?> screen) {
        main.findViewById(R.id.ll_mine).performClick();
        idle();
        tap(mineTab(main).requireView(), main.getString(titleRes));
        return started(screen);
    }

    static MineToolsFragment mineTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineToolsFragment) {
                return (MineToolsFragment) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    protected void allowNotificationAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, OptNotificationService.class).flattenToString());
    }

    /** The out-of-app popup config: every rule on, no daily limit hit, no interval (its keys are hidden strings, so the stand-in server can't send it). */
    static void outOfAppConfig() {
        RemoteConfig config = new RemoteConfig();
        config.enabledFlag = true;
        config.intA = 10;
        config.flagA = config.flagB = config.flagC = true;
        RemoteConfig.ConfigRule rule = new RemoteConfig.ConfigRule();
        rule.enabled = true;
        config.firstRule = config.secondRule = config.thirdRule = config.fourthRule = config.fifthRule = rule;
        config.sixthRule = config.seventhRule = config.eighthRule = config.ninthRule = config.tenthRule = rule;
        try {
            Field field = AdConfigHolder.class.getDeclaredField("config");
            field.setAccessible(true);
            field.set(null, config);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static android.content.pm.PackageInfo packageInfo(String pkg) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        return info;
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static View dialog(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", dialog);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** The next started activity of the given class (others started on the way are passed over). */
    protected Intent started(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Taps the shown text's row or button. */
    static void tap(View root, String text) {
        clickable(findText(root, text)).performClick();
        idle();
    }

    static View clickable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (view.getParent() == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppHost.texts(view));
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static CommonCleanResultFragment resultOf(FragmentActivity page) {
        Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.fl_result);
        return f instanceof CommonCleanResultFragment && f.getView() != null ? (CommonCleanResultFragment) f : null;
    }

    static String resultTitle(FragmentActivity page) {
        return text(resultOf(page).requireView(), R.id.tv_title);
    }

    static String resultSubtitle(FragmentActivity page) {
        return text(resultOf(page).requireView(), R.id.tv_subtitle);
    }

    /** Ends the animation as the player would (Lottie stays still here). */
    static void endLottie(LottieAnimationView view) {
        AppHost.waitUntil(() -> view.getDrawable() instanceof LottieDrawable, 5000);
        ((LottieDrawable) view.getDrawable()).endAnimation();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
