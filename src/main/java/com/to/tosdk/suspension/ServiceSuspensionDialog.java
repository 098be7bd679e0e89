/*
 * Full-width, dimmed center dialog announcing a service suspension; tapping outside it does not
 * dismiss it. When the view is created, it pulls its notice text from the render listener held in
 * AppConfigHolder and renders that text as HTML. showDialog creates a new instance and shows it.
 */
package com.to.tosdk.suspension;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.network2.RenderListener;
import com.to.tosdk.R;

import sdk.init.session.AppConfigHolder;
import sdk.core.withdraw.ui.BaseCenterDialog;

public class ServiceSuspensionDialog extends BaseCenterDialog {

    @Override
    protected int getThemeResId() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_service_suspension;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvNotice = view.findViewById(R.id.tv_notice);
        String content = null;
        // With no listener, or with an empty notice, the TextView keeps whatever text its layout
        // defines.
        RenderListener renderListener = AppConfigHolder.renderListener;
        if (null != renderListener) {
            content = renderListener.getNoticeText();
        }
        if (!TextUtils.isEmpty(content)) {
            tvNotice.setText(Html.fromHtml(content));
        }
    }

    @Override
    public boolean isCancelableOutside() {
        // Returning false here means outside taps leave the dialog open.
        return false;
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }


    public static void showDialog(FragmentManager fragmentManager) {
        ServiceSuspensionDialog dailyMoneyDialog = new ServiceSuspensionDialog();
        dailyMoneyDialog.show(fragmentManager, false);
    }
}
