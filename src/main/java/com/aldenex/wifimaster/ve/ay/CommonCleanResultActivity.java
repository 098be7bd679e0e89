/*
 * Hosts a single CommonCleanResultFragment built from the intent: the freed size as an HTML title,
 * a fixed subtitle, the ad scene rebuilt from its string description, and the source type. The
 * three-argument start delegates with 0 as the source type.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

/**
 * Result page after a clean: how many bytes were freed, shown through CommonCleanResultFragment.
 * fromType is one of CommonCleanResultFragment's FROM_ values, or 0 for the one-key junk clean.
 */
public class CommonCleanResultActivity extends BaseActivity {

    /**
     * Intent extras written by start and read back once in initData.
     */
    private static final String EXTRA_SIZE = "extra_clean_size";
    private static final String EXTRA_AD_SCENE = "extra_ad_scene";
    private static final String EXTRA_FROM_TYPE = "extra_from_type";

    public static void start(Activity activity, long size, String adSceneDesc) {
        start(activity, size, adSceneDesc, 0);
    }

    public static void start(Activity activity, long size, String adSceneDesc, int fromType) {
        Intent intent = new Intent(activity, CommonCleanResultActivity.class);
        intent.putExtra(EXTRA_SIZE, size);
        intent.putExtra(EXTRA_AD_SCENE, adSceneDesc);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_clean_result;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        CommonHeaderView header = findViewById(R.id.header_view);
        header.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the result fragment itself, and adding it
        // again would stack a second one in fl_result.
        if (savedInstanceState != null) {
            return;
        }
        // A missing size reads as 0, and the title then shows 0 formatted by FileSizeUtils.
        long size = getIntent().getLongExtra(EXTRA_SIZE, 0L);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_result, CommonCleanResultFragment.newInstance(
                        Html.fromHtml(getString(R.string.clean_result_title, FileSizeUtils.formatSize(size))),
                        getString(R.string.clean_result_subtitle),
                        AdScene.createAdScene(getIntent().getStringExtra(EXTRA_AD_SCENE)),
                        getIntent().getIntExtra(EXTRA_FROM_TYPE, 0)))
                .commitAllowingStateLoss();
    }
}
