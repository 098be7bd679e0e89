/*
 * Opens the speed-test detail screen in its auto mode. It starts this activity with an IS_AUTO
 * flag set to true and records the launch source type in the intent; all screen behaviour lives in
 * AccelerateDetailActivity.
 */
package com.aldenex.wifimaster.ve.ay;

import app.guide.AccelerateDetailActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.to.tosdk.ChannelListener;
import com.aldenex.wifimaster.launchsource.SplashSource;

public class AutoWifiSpeedTestActivity extends AccelerateDetailActivity implements ChannelListener {

    public static void launch(Context context, int sourceType) {
        Intent intent = new Intent(context, AutoWifiSpeedTestActivity.class);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("IS_AUTO", true);
        SplashSource.setFrom(intent, sourceType);

        context.startActivity(intent);
    }


}
