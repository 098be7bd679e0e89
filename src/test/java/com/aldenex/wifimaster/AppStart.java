package com.aldenex.wifimaster;

import android.app.Dialog;
import android.view.View;

import com.aldenex.wifimaster.ve.ay.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start runner (mvn -B test -Dtest=AppStart): starts the backend stand-in, points the app at
 * it, and starts the app as Android would (the manifest's Application, then the launcher). It
 * prints the visible texts and writes target/screenshots/start-*.png: the consent statement, then,
 * after agree, the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void host() throws Exception {
        System.out.println("backend stand-in at " + AppHost.startBackend());
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Dialog statement = ShadowDialog.getLatestDialog();
        if (statement != null && statement.isShowing()) {
            show("statement", statement.getWindow().getDecorView());
            statement.findViewById(R.id.btn_agree).performClick();
            ShadowLooper.idleMainLooper();
        }
        show("main", activity.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name + ": " + AppHost.texts(root));
        System.out.println("   " + AppHost.screenshot(root, "start-" + name));
    }
}
