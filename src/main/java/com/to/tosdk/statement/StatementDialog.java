/*
 * Main statement dialog, driven by the static callback that StatementHelper sets through
 * setCallback before show. When its view is created it reports onShown, titles itself with the app
 * label, makes the user agreement and privacy policy phrases open their URLs in WebViewActivity,
 * and fills in the detail text. Agree reports onAgreed(true), clears the callback and dismisses.
 * Disagree reports onDisagree but keeps the callback, because RetainStatementDialog, opened next,
 * reports through the same field.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ClickUtil;
import com.to.tosdk.R;

import app.dialog.BaseDialogFragment;
import ll.Ll1l1lI.Ll1l1lI.web.WebViewActivity;

/**
 * @Description 应用声明弹窗
 */
public class StatementDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Static and shared with RetainStatementDialog; cleared once agreement or close is reported.
     */
    public static StatementCallback callback;

    public static void show(FragmentManager fragmentManager) {
        new StatementDialog().presentDialog(fragmentManager);
    }

    private void openWebView(String url, String title) {
        WebViewActivity.start(hostActivity, url, title, true);
    }

    @Override
    protected int getLayoutResId() {
        // Uses the init-supplied layout only when its id is positive. A custom layout needs
        // btn_agree, btn_disagree, tv_title, tv_statement_jump and tv_detail.
        return StatementHelper.statementLayoutId <= 0 ? R.layout.to_dialog_app_statement : StatementHelper.statementLayoutId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap that isFastClick flags is only tracked and triggers nothing else.
        if (ClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.btn_agree) {
            if (callback != null) {
                callback.onAgreed(true);
                callback = null;
            }
            dismiss();
        } else if (v.getId() == R.id.btn_disagree) {
            if (callback != null) {
                callback.onDisagree();
            }
            // The retain dialog is requested before dismiss, while this fragment still has its
            // fragment manager.
            RetainStatementDialog.show(getFragmentManager());
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected boolean isBackKeyDismissible() {
        return true;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onShown as soon as the view exists, before any button can be tapped.
        if (callback != null) {
            callback.onShown();
        }
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_disagree).setOnClickListener(this);
        TextView titleView = view.findViewById(R.id.tv_title);
        String appName = "";
        // labelRes is 0 when the label is not a string resource; the title and the default detail
        // then format with an empty app name.
        int labelRes = hostActivity.getApplicationInfo().labelRes;
        if (labelRes != 0) {
            appName = getString(labelRes);
        }
        titleView.setText(getString(R.string.to_app_statement_title, appName));
        TextView jumpView = view.findViewById(R.id.tv_statement_jump);
        String statement = getString(R.string.to_wd_statement_jump);
        SpannableString spannableString = new SpannableString(statement);
        String ua = getString(R.string.to_user_agreement);
        String pp = getString(R.string.to_privacy_policy);
        // Each span starts at the phrase's first occurrence and covers its length. The custom draw
        // state colors it blue without the default underline.
        int uaIndex = statement.indexOf(ua);
        int ppIndex = statement.indexOf(pp);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                openWebView(StatementHelper.getUserAgreementUrl(), getString(R.string.to_user_agreement));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFF188BFF);
            }
        }, uaIndex, uaIndex + ua.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                openWebView(StatementHelper.getPrivacyPolicyUrl(), getString(R.string.to_privacy_policy));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFF188BFF);
            }
        }, ppIndex, ppIndex + pp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        jumpView.setText(spannableString);
        jumpView.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod lets the spans get clicks, and the transparent highlight hides the
        // tap flash.
        jumpView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView detailView = view.findViewById(R.id.tv_detail);
        String statementDetail = StatementHelper.getDetailText();
        // The detail comes from config, else from the init default; only if both are empty does it
        // use to_wd_statement_full with the app name.
        detailView.setText(TextUtils.isEmpty(statementDetail) ? getString(R.string.to_wd_statement_full, appName) : statementDetail);
    }

    /**
     * Replaces any earlier callback; StatementHelper calls this just before show.
     */
    public static void setCallback(StatementCallback callback) {
        StatementDialog.callback = callback;
    }
}
