/*
 * Shows a full-width notice dialog, queued through presentDialogQueued, whose body comes from the
 * app config's notice text rendered as HTML.
 */
package com.to.tosdk.statement;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

import app.config4.AppConfigManager;
import app.dialog.BaseDialogFragment;

/**
 * Carries no callback, so closing it reports nothing to the caller.
 */
public class ServiceSuspensionDialog extends BaseDialogFragment {

    public static void show(FragmentManager manager) {
        new ServiceSuspensionDialog().presentDialogQueued(manager, false);
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected float getDimAmount() {
        // Dims the screen behind the dialog to 70%.
        return 0.7f;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_service_suspension;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isBackKeyDismissible() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView noticeView = view.findViewById(R.id.tv_notice);
        // With no config or an empty notice, the text from to_dialog_service_suspension stays;
        // otherwise Html.fromHtml turns the tags into styled text.
        String noticeText = AppConfigManager.config != null ? AppConfigManager.config.getNoticeText() : null;
        if (!TextUtils.isEmpty(noticeText)) {
            noticeView.setText(Html.fromHtml(noticeText));
        }
    }
}
