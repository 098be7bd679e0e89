/*
 * Shows a general alert dialog with a title, a message and one or two buttons, configured by a
 * serializable Builder stored in the fragment arguments so its settings survive the fragment being
 * recreated. The static show methods and Builder.showThisDialog all go through showWithBuilder,
 * which stores the builder, sets the callback and presents the dialog. Button taps report to a
 * Callback2, either the one passed in or, when none, a host activity that implements it, and the
 * callback is dropped on dismiss.
 */
package com.to.withdraw.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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

import java.io.Serializable;

import app.dialog.BaseDialogFragment;

/**
 * Description: 弹框，
 */
public class ToAlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Arguments key under which setBuilder stores the Builder and onViewCreated reads it back.
     */
    private static final String KEY_BUILDER = "key_builder";
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.tv_no) {
            if(callback!=null) callback.onCancel();
            dismissAllowingStateLoss();
        } else if(v.getId() == R.id.tv_yes){
            if(callback!=null) callback.onConfirm();
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_alert;
    }


    /**
     * Held only in memory, not in the arguments, so after recreation it is null unless set again
     * or taken from the host activity in onViewCreated.
     */
    private Callback2 callback;
    TextView titleView,tipsView;
    TextView noButton,yesButton;
    private Builder builder;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(callback!=null) {
            callback = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without arguments or a builder there is nothing to show, so the dialog closes at once.
        if(getArguments()==null) {
            dismiss();
            return;
        }

        builder = (Builder)getArguments().getSerializable(KEY_BUILDER);
        if(builder==null){
            dismiss();
            return;
        }

        // A callback set through setCallback wins; the host activity is only the fallback.
        if(callback==null && hostActivity instanceof Callback2){
            callback = (Callback2)hostActivity;
        }
        titleView = view.findViewById(R.id.tv_title);
        tipsView = view.findViewById(R.id.tv_tips);
        noButton = view.findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = view.findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);

        // An empty title falls back to the default title; empty tips keep the layout's text.
        if(!TextUtils.isEmpty(builder.title)){
            titleView.setText(builder.title);
        } else {
            titleView.setText("温馨提示");
        }

        if(!TextUtils.isEmpty(builder.tips)){
            tipsView.setText(builder.tips);
        }

        // positiveOnly hides the no button and removes the yes button's left margin; any
        // negativeText is then ignored.
        if(builder.positiveOnly){
            noButton.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) yesButton.getLayoutParams()).leftMargin = 0;
            yesButton.setLayoutParams(yesButton.getLayoutParams());
        } else if(!TextUtils.isEmpty(builder.negativeText)){
            noButton.setText(builder.negativeText);
        }

        if(!TextUtils.isEmpty(builder.positiveText)){
            yesButton.setText(builder.positiveText);
        }

        // cancelableOutside drives setCancelable, the back key and, through
        // isCanceledOnTouchOutside, outside taps; when false the key listener consumes back
        // presses.
        setCancelable(builder.cancelableOutside);
        if(!builder.cancelableOutside) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
    }


    /**
     * Shows only tips with the default title and buttons, cancelable by back key and outside tap.
     */
    public static void show(FragmentManager supportFragmentManager, String tips, Callback2 callback) {
        showWithCancelable(supportFragmentManager, tips, true, callback);
    }

    public static void showWithCancelable(FragmentManager supportFragmentManager, String tips,boolean cancelableOutside, Callback2 callback) {
        Builder builder = new Builder().setTips(tips).setCancelableOutside(cancelableOutside);
        showWithBuilder(supportFragmentManager,builder,callback);
    }

    public static void showWithBuilder(FragmentManager supportFragmentManager, Builder builder, Callback2 callback) {
        ToAlertDialogFragment dialog = new ToAlertDialogFragment();
        dialog.setBuilder(builder);
        dialog.setCallback(callback);
        dialog.presentDialog(supportFragmentManager);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    /**
     * Replaces any existing arguments with a new Bundle holding only the builder.
     */
    public void setBuilder(Builder builder) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BUILDER, builder);
        setArguments(bundle);
    }



    public interface Callback2 {
        void onConfirm();

        void onCancel();
    }


    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Returns false until onViewCreated has read the builder.
        return builder != null && builder.cancelableOutside;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Unset texts stay null and flags false, which onViewCreated reads as default title, layout
     * button texts and not cancelable.
     */
    public static class Builder implements Serializable {
        private String title;
        private String tips;
        private String positiveText;
        private String negativeText;
        private boolean positiveOnly;
        private boolean cancelableOutside;

        public Builder setCancelableOutside(boolean cancelableOutside) {
            this.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setNegativeText(String negativeText){
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText){
            this.positiveText = positiveText;
            return this;
        }

        public Builder setTips(String tips){
            this.tips = tips;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder showPositiveOnly(boolean positiveOnly){
            this.positiveOnly = positiveOnly;
            return this;
        }

        /**
         * Shortcut that presents a dialog built from this builder.
         */
        public void showThisDialog(FragmentManager supportFragmentManager,ToAlertDialogFragment.Callback2 callback){
            showWithBuilder(supportFragmentManager,this,callback);
        }
    }
}
