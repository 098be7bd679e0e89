/*
 * Stand-in for KeepLive's keep-alive activity (fanjun), which no Maven registry serves. It keeps
 * nothing alive: it logs that it was started and closes at once.
 */
package com.fanjun.keeplive.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class KeepAliveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("KeepLive", "KeepAliveActivity started, closing");
        finish();
    }
}
