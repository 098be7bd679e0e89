/*
 * Collects feedback and sends it in two stages. Images picked through the system picker are copied
 * into cache files whose paths are kept in photos and shown by ScreenCaptureAdapter. submit
 * uploads those files one at a time through CosUploadHelper, calling itself again after each
 * success until every path has a URL, then posts the text, the contact and the joined URLs through
 * RemoteApi. An upload or send failure re-enables the submit button and shows a toast.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ToastUtil;
import com.to.base.common.StatusBarUtils;
import com.to.base.network2.RequestCallback;
import com.to.tosdk.RemoteApi;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.to.base.network.StreamUtils;
import com.to.withdraw.dialog.WithdrawFeedbackDialog;

import app.carousel.ScreenCaptureAdapter;
import app.withdraw.redpacket.CosUploadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Feedback form: the text, an optional contact and up to three screenshots (uploaded to COS first,
 * their URLs joined with commas) go to the server through RemoteApi; once the server has taken
 * them, a confirmation shows, whose button closes the page.
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks to recognise the image pick.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private EditText etContent;
    private EditText etContact;
    private View tvSubmit;
    /**
     * Paths of the cached screenshot copies; the same list instance is passed to the adapter, and
     * uploadScreenCaptures indexes into it.
     */
    private final List<String> photos = new ArrayList<>();
    private ScreenCaptureAdapter screenCaptureAdapter;

    public static void startSelf(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        CommonHeaderView headerView = findViewById(R.id.tool_bar);
        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        StatusBarUtils.fitStatusBar(this, headerView);
        headerView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        etContent = findViewById(R.id.et_content);
        etContact = findViewById(R.id.et_contact);
        tvSubmit = findViewById(R.id.tv_submit);
        screenCaptureAdapter = new ScreenCaptureAdapter(this, photos);
        screenCaptureAdapter.setListener(new ScreenCaptureAdapter.ScreenCaptureListener() {
            @Override
            public void onAddClick() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }

            @Override
            public void onDeleteClick(String deleteFilePath) {
                // Deletes the cached copy on disk when a screenshot is removed.
                new File(deleteFilePath).delete();
            }
        });
        ((RecyclerView) findViewById(R.id.rv_screen_capture)).setAdapter(screenCaptureAdapter);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or missing data returns without touching the
        // list.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picker hands a content Uri: its bytes are copied to a cache file, which is listed
        // and later uploaded.
        File file = null;
        try {
            // createTempFile gives each pick a unique name in the cache directory, so two picks do
            // not overwrite each other.
            file = File.createTempFile("feedback", ".jpg", getCacheDir());
            // try-with-resources closes both streams even when the copy throws, before the outer
            // catch runs.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                StreamUtils.copyStream(in, out);
            }
            // The path is added only after a complete copy, so a failed pick never reaches the
            // list.
            screenCaptureAdapter.addPhoto(file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            // file is null if createTempFile itself threw; otherwise the partial copy is deleted
            // so no half-written image remains.
            if (file != null) {
                file.delete();
            }
            ToastUtil.show(R.string.feedback_failed);
        }
    }

    private void submit() {
        // The text is trimmed, so text that is only whitespace counts as empty and is rejected
        // with a toast.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.feedback_empty);
            return;
        }
        // Disabled while the request runs, so one tap sends one feedback.
        tvSubmit.setEnabled(false);
        // Starts with an empty URL list; with no screenshots the sizes already match (0 == 0), so
        // the feedback is sent at once with an empty image string.
        uploadScreenCaptures(content, new ArrayList<String>());
    }

    /**
     * Uploads the screenshots one by one (after the ones already in urls), then sends the feedback
     * with their URLs.
     */
    private void uploadScreenCaptures(final String content, final List<String> urls) {
        // urls.size() is both the number already uploaded and the index of the next photo: with 3
        // photos the calls run at sizes 0, 1 and 2, and the call at size 3 sends "url1,url2,url3".
        if (urls.size() == photos.size()) {
            sendFeedback(content, TextUtils.join(",", urls));
            return;
        }
        CosUploadHelper.upload2(this, photos.get(urls.size()), new CosUploadHelper.UploadCallback() {
            @Override
            public void onSuccess3(final String loadUrl) {
                // The upload reports on its own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Adding and recursing on the main thread keeps every change to urls, and
                        // every read of photos, on that thread.
                        urls.add(loadUrl);
                        uploadScreenCaptures(content, urls);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any single upload error stops the chain, and the URLs gathered so far
                        // are dropped, because the next submit starts again with a new empty list.
                        tvSubmit.setEnabled(true);
                        ToastUtil.show(R.string.feedback_failed);
                    }
                });
            }
        });
    }

    private void sendFeedback(String content, String imgFeedback) {
        // The contact is read and trimmed at send time, after all uploads have finished.
        RemoteApi.postWithParams(content, etContact.getText().toString().trim(), imgFeedback, "",
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(int status, String data) {
                        // On success the submit button stays disabled, and the confirmation dialog
                        // is shown.
                        WithdrawFeedbackDialog.show(getSupportFragmentManager());
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        // A failed send re-enables the button, so the next submit uploads the
                        // screenshots again before sending.
                        tvSubmit.setEnabled(true);
                        ToastUtil.show(R.string.feedback_failed);
                    }
                });
    }
}
