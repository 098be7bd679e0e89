/*
 * Shows the app's version and, on tap, opens the user agreement, the privacy policy or the privacy
 * permission list; the header's back icon finishes the screen.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.to.base.common.StatusBarUtils;
import com.aldenex.wifimaster.R;
import com.to.tosdk.statement.StatementHelper;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import ll.Ll1l1lI.Ll1l1lI.web.WebViewActivity;

/**
 * App name and version, the two policy pages and the privacy permission list.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    public static void startSelf(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        CommonHeaderView headerView = findViewById(R.id.tool_bar);
        // Colour 0 with alpha 0 leaves the status bar transparent, and light mode gives it dark
        // icons; the header is then fitted to the bar by StatusBarUtils.
        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        StatusBarUtils.fitStatusBar(this, headerView);
        headerView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        TextView tvVersion = findViewById(R.id.tv_version);
        // The version name fills the placeholder of the about_version string, and is "" when the
        // package lookup fails.
        tvVersion.setText(getString(R.string.about_version, getVersionName()));
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(R.id.tv_privacy_manager).setOnClickListener(this);
    }

    private String getVersionName() {
        // Looks up the app's own package; the checked exception must still be caught.
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The agreement and policy addresses come from StatementHelper, and each page opens in
        // WebViewActivity with its title taken from string resources.
        if (id == R.id.tv_user_agreement) {
            WebViewActivity.start(this, StatementHelper.getUserAgreementUrl(), getString(R.string.to_user_agreement));
        } else if (id == R.id.tv_privacy_policy) {
            WebViewActivity.start(this, StatementHelper.getPrivacyPolicyUrl(), getString(R.string.to_privacy_policy));
        } else if (id == R.id.tv_privacy_manager) {
            // Any other clicked id does nothing.
            PrivacyMangerActivity.startSelf(this);
        }
    }
}
