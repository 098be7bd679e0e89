/*
 * Second-chance statement dialog, opened when the user disagrees in StatementDialog. It reports
 * through StatementDialog's static callback, which that dialog leaves set on disagreement. Agree
 * sends onAgreed(true); close sends onClose, dismisses the dialog and finishes the host activity.
 * The statement text has tappable user agreement and privacy policy phrases that open the matching
 * URL from StatementHelper in WebViewActivity.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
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
 * @Description 应用声明挽留弹窗
 */
public class RetainStatementDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void show(FragmentManager fragmentManager) {
        new RetainStatementDialog().presentDialog(fragmentManager);
    }

    private void openWebView(String url, String title) {
        WebViewActivity.start(hostActivity, url, title, true);
    }

    @Override
    protected int getLayoutResId() {
        // A layout id from init replaces the default only when it is positive. A custom layout
        // must still hold btn_agree, btn_close and tv_statement_jump, which onViewCreated looks
        // up.
        return StatementHelper.retainLayoutId <= 0 ? R.layout.to_dialog_app_statement_retain : StatementHelper.retainLayoutId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When isFastClick returns true the tap is only tracked, so neither the callback nor the
        // dismissal runs for it.
        if (ClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.btn_agree) {
            if (StatementDialog.callback != null) {
                // Cleared after use so that a later tap or the other button cannot report again.
                StatementDialog.callback.onAgreed(true);
                StatementDialog.callback = null;
            }
            dismiss();
        } else if (v.getId() == R.id.btn_close) {
            if (StatementDialog.callback != null) {
                StatementDialog.callback.onClose();
                StatementDialog.callback = null;
            }
            dismiss();
            // Close ends the host activity as well as the dialog; the null check covers a fragment
            // with no host activity set.
            if (hostActivity != null) {
                hostActivity.finish();
            }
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
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        TextView jumpView = view.findViewById(R.id.tv_statement_jump);
        String statement = getString(R.string.to_wd_statement_retain);
        SpannableString spannableString = new SpannableString(statement);
        String ua = getString(R.string.to_user_agreement);
        String pp = getString(R.string.to_privacy_policy);
        // indexOf gives the first place each phrase appears, and the span runs from there for the
        // phrase's length; for example, a phrase at index 10 with 6 characters covers 10 to 16.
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
                // Only the color is set and super is not called, so the link gets this blue
                // without ClickableSpan's default underline.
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
        // The transparent highlight hides the tap highlight, and LinkMovementMethod is what lets
        // the spans receive clicks.
        jumpView.setHighlightColor(Color.TRANSPARENT);
        jumpView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
