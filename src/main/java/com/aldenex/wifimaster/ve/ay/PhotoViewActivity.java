/*
 * Shows one image file in a zoomable PhotoView. startSelf passes the file path as the FILE_PATH
 * extra. initData reads the path back, turns it into a content URI through
 * AppLauncher.getUriForFile with the ".to.fileprovider" suffix, and hands that URI to the view.
 * The header's back icon finishes the screen.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.lib.common.base.BaseActivity;
import com.to.base.common.StatusBarUtils;
import com.lib.common.utils.AppLauncher;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import java.io.File;

public class PhotoViewActivity extends BaseActivity {

    /**
     * Key shared by startSelf and initData; both must use the same key for the path to arrive.
     */
    private static final String EXTRA_FILE_PATH = "FILE_PATH";

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    public static void startSelf(Activity activity, String filePath) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtils.fitStatusBar(this, mHeaderView);

        mHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });

        String filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        Uri uri = AppLauncher.getUriForFile(this, new File(filePath), ".to.fileprovider");
        mPhotoView.setImageURI(uri);
    }
}
