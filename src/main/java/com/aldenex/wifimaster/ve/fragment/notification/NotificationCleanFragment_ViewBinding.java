/*
 * Butter Knife binding that fills NotificationCleanFragment's view fields from the inflated root
 * view and sends taps on the action button to onAction. unbind nulls every field and detaches the
 * click listener; a second call throws IllegalStateException.
 */
package com.aldenex.wifimaster.ve.fragment.notification;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.to.base.ui.widget.SafeLottieAnimationView;
import com.aldenex.wifimaster.R;

public class NotificationCleanFragment_ViewBinding implements Unbinder {
    private NotificationCleanFragment target;

    /**
     * Kept so that unbind can detach the click listener after the fragment's fields are nulled.
     */
    private View actionView;

    @UiThread
    public NotificationCleanFragment_ViewBinding(final NotificationCleanFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout or the view has a different type, and names
        // the field in the message.
        target.mClPermission = Utils.findRequiredViewAsType(source, R.id.cl_permission, "field 'mClPermission'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'mTvAction' and method 'onAction'");
        target.mTvAction = Utils.castView(view, R.id.tv_action, "field 'mTvAction'", TextView.class);
        actionView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap runs
        // onAction only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAction();
            }
        });
        target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", SafeLottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationCleanFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeated unbind reaches the exception above.
        this.target = null;

        target.mClPermission = null;
        target.mTvAction = null;
        target.mTvState = null;
        target.mTvTitle = null;
        target.mLottieAnimationView = null;

        actionView.setOnClickListener(null);
        actionView = null;
    }
}
