/*
 * Stand-in for the Baidu Mobads SDK (content feed, CPU), which no Maven registry serves: the landing page a feed
 * item opens: the item's title with a Close button. Needs a manifest entry.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import adstub.AdStubViews;

public class AppActivity extends Activity {
    private static final String EXTRA_TITLE = "title";
    private static boolean showWhenLocked;

    /** Whether the landing page may show over the lock screen. */
    public static void canLpShowWhenLocked(boolean show) {
        showWhenLocked = show;
    }

    static void open(Context context, String title) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Intent intent = new Intent(context, AppActivity.class).putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (showWhenLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
        TextView page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        page.setText(getIntent().getStringExtra(EXTRA_TITLE));
        setContentView(AdStubViews.closable(this, page, this::finish));
    }
}
