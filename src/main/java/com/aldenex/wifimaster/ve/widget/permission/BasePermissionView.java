/*
 * Base for one permission row. The constructor inflates the row, fills the title and description
 * from the subclass, wires the button and reads the starting state. getTitleRes, getDescRes and
 * isGranted run inside this constructor, before a subclass's own fields are set, so they must not
 * depend on them. After construction, a grant is noticed only when refresh() is called. Nothing in
 * the row watches the permission.
 */
package com.aldenex.wifimaster.ve.widget.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.aldenex.wifimaster.R;

/**
 * One permission row of PermissionActivity: title, description and a button that asks for the
 * permission. refresh() redraws the row from the current state and reports a new grant once.
 */
public abstract class BasePermissionView extends LinearLayout {

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * Cleared by release; refresh checks for null before calling it.
     */
    private PermissionCallback permissionCallback;
    /**
     * The state from the last read, compared with the new one in refresh.
     */
    private boolean granted;
    private final TextView tvAction;

    public BasePermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_permission_item, this);
        ((TextView) findViewById(R.id.tv_permission_title)).setText(getTitleRes());
        ((TextView) findViewById(R.id.tv_permission_desc)).setText(getDescRes());
        tvAction = findViewById(R.id.tv_permission_action);
        tvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a granted row does nothing. The button is also disabled in that state.
                if (!isGranted()) {
                    requestPermission(findActivity());
                }
            }
        });
        // The first read fires no callback, so a permission that is already on when the row is
        // built is never reported as new.
        granted = isGranted();
        showState();
    }

    public abstract boolean isGranted();

    @StringRes
    protected abstract int getTitleRes();

    @StringRes
    protected abstract int getDescRes();

    protected abstract void requestPermission(Activity activity);

    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    /**
     * Reads the state again; the callback runs when the permission went from off to on.
     */
    public void refresh() {
        // Example: false to true calls onGranted once. true to true, true to false and false to
        // false call nothing.
        boolean wasGranted = granted;
        granted = isGranted();
        showState();
        if (granted && !wasGranted && permissionCallback != null) {
            permissionCallback.onGranted();
        }
    }

    public void release() {
        // After this, refresh still redraws the row but reports nothing.
        permissionCallback = null;
    }

    private void showState() {
        tvAction.setText(granted ? R.string.permission_state_on : R.string.permission_action_open);
        tvAction.setEnabled(!granted);
    }

    private Activity findActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is reached. The row must therefore sit
        // in an activity's context, or the cast below fails.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
