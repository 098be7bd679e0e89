package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ToastUtil;
import com.to.base.common.StatusBarUtils;
import com.to.base.network2.RequestCallback;
import com.to.tosdk.RemoteApi;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

/**
 * Feedback form: the text and an optional contact go to the server through RemoteApi; the page
 * closes once the server has taken them.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText etContent;
    private EditText etContact;
    private View tvSubmit;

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
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.feedback_empty);
            return;
        }
        // Disabled while the request runs, so one tap sends one feedback.
        tvSubmit.setEnabled(false);
        RemoteApi.postWithParams(content, etContact.getText().toString().trim(), "", "",
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(int status, String data) {
                        ToastUtil.show(R.string.feedback_sent);
                        finish();
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        tvSubmit.setEnabled(true);
                        ToastUtil.show(R.string.feedback_failed);
                    }
                });
    }
}
