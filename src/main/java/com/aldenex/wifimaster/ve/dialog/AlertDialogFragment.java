/*
 * Shows a bottom-anchored, full-width confirmation dialog whose title, tip text, button labels and
 * cancelability come from a Builder. The static show overloads create the fragment and store the
 * Builder as JSON in its arguments through setBuilder. They then attach a Callback2 and show it,
 * and initView later parses that JSON back and fills the bound TextViews. Each button tap notifies
 * the callback and then dismisses, and onDismiss drops the callback. A fragment recreated by the
 * system gets its texts back from the arguments, but the callback is a plain field and does not
 * come back.
 */
package com.aldenex.wifimaster.ve.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lib.common.base.BaseDialogFragment;
import com.lib.common.utils.GsonUtils;
import com.aldenex.wifimaster.R;

public class AlertDialogFragment extends BaseDialogFragment {

    /**
     * Argument key under which setBuilder stores the Builder's JSON and from which initView reads
     * it.
     */
    private static final String KEY_BUILDER = "key_builder";

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_tips)
    TextView mTipsTv;
    @BindView(R.id.tv_no)
    TextView mNegativeTv;
    @BindView(R.id.tv_yes)
    TextView mPositiveTv;

    /**
     * Parsed from the arguments in initView and null before that, so isCanceledOnTouchOutside
     * returns false until the view is set up or if parsing yields null.
     */
    private Builder builder;

    /**
     * Set only through setCallback and cleared in onDismiss; every use checks for null first.
     */
    private Callback2 callback;

    /**
     * Holder of the dialog's texts that is turned into JSON with GsonUtils, so its fields must
     * stay serializable that way. A field left null or empty keeps the text from the layout.
     */
    public static class Builder {
        private String title, negativeText, positiveText, tips;
        /**
         * Defaults to true and governs both back-press cancel (via setCancelable in initView) and
         * outside-touch cancel (via isCanceledOnTouchOutside).
         */
        private boolean cancelable = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Lets a builder chain end with the call that shows it, by forwarding to the static show.
         */
        public void show(FragmentManager fm, Callback2 callback) {
            AlertDialogFragment.show(fm, this, callback);
        }
    }

    /**
     * Tips-only form: the dialog is cancelable, and the title and button labels keep the layout's
     * defaults.
     */
    public static void show(FragmentManager fm, String tips, Callback2 callback) {
        show(fm, tips, true, callback);
    }

    public static void show(FragmentManager fm, String tips, boolean cancelable, Callback2 callback) {
        show(fm, new Builder().setTips(tips).setCancelable2(cancelable), callback);
    }

    public static void show(FragmentManager fm, Builder builder, Callback2 callback) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        // Arguments are set before show so that initView can read the Builder once the view
        // exists.
        dialog.setBuilder(builder);
        dialog.setCallback(callback);
        dialog.show(fm);
    }

    @OnClick(R.id.tv_no)
    public void onNegativeClick() {
        // The callback runs before the dismiss call, so it sees the dialog still attached.
        if (callback != null) {
            callback.onNegative();
        }
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.tv_yes)
    public void onPositiveClick() {
        if (callback != null) {
            callback.onPositive();
        }
        dismissAllowingStateLoss();
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return builder != null && builder.cancelable;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the reference after dismissal stops the fragment from holding on to the
        // caller's callback object.
        if (callback != null) {
            callback = null;
        }
    }

    public void setBuilder(Builder builder) {
        Bundle args = new Bundle();
        // The Builder goes into the arguments as a JSON string rather than staying only in a
        // field, so it survives recreation of the fragment with its arguments.
        args.putString(KEY_BUILDER, GsonUtils.toJson2(builder));
        setArguments(args);
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    protected void initView(View v) {
        // Requires setBuilder to have run first; the static show methods always do that before
        // showing.
        String json = getArguments().getString(KEY_BUILDER);
        this.builder = GsonUtils.fromJson2(json, Builder.class);
        if (builder == null) {
            return;
        }
        if (!TextUtils.isEmpty(builder.title)) {
            mTitleTv.setText(builder.title);
        }
        if (!TextUtils.isEmpty(builder.tips)) {
            // Tips are parsed as HTML, so tags in the string are rendered and a literal < or &
            // must be escaped.
            mTipsTv.setText(Html.fromHtml(builder.tips));
        }
        if (!TextUtils.isEmpty(builder.negativeText)) {
            mNegativeTv.setText(builder.negativeText);
        }
        if (!TextUtils.isEmpty(builder.positiveText)) {
            mPositiveTv.setText(builder.positiveText);
        }
        // Applies the flag to back-press cancel; outside-touch cancel is answered separately by
        // isCanceledOnTouchOutside.
        setCancelable(builder.cancelable);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomBottomDialogAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }



    /**
     * A concrete class with empty methods, so callers override only the button they care about.
     */
    public static class Callback2 {

        public void onNegative() {
        }

        public void onPositive() {
        }
    }

}
