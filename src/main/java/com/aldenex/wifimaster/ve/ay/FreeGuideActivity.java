package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lib.common.base.BaseActivity;
import com.aldenex.wifimaster.R;

/**
 * Tip shown over the system's notification access page: which row to switch on. A tap anywhere
 * closes it.
 */
public class FreeGuideActivity extends BaseActivity {

    public static void startSelf(Activity activity) {
        Intent intent = new Intent(activity, FreeGuideActivity.class);
        // Its own task (see the manifest entry), so it shows over the settings page just opened.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_guide;
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TextView tvTip = findViewById(R.id.tv_tip);
        tvTip.setText(getString(R.string.free_guide_tip, getString(R.string.app_name)));
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
