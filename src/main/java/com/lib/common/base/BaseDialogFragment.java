/*
 * Dialog fragment base that applies window settings from overridable hooks on each start and binds
 * views when its view is created. show adds the dialog under its simple class name, and if one
 * with that tag is already added, it returns that one instead of a second. When parallel is true
 * and another dialog is active on the same fragment manager, show queues this dialog. Two static
 * maps, keyed by the manager's hash code, hold the active dialog and the waiting queue; onDismiss
 * clears the active entry and shows the next dialog in the queue. Lifecycle events are also
 * reported to the analytics auto-track helper.
 */
package com.lib.common.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class BaseDialogFragment extends DialogFragment {

    public static final float DEFAULT_DIM_AMOUNT = 0.6f;


    /**
     * Per-manager first-in-first-out list of dialogs waiting for the active one to be dismissed;
     * it is static, so every subclass shares it.
     */
    private static HashMap<Integer, LinkedList<BaseDialogFragment>> queues = new HashMap<>();
    /**
     * The dialog last added through show on each manager; onDismiss removes it again.
     */
    private static HashMap<Integer, BaseDialogFragment> activeDialogs = new HashMap<>();
    /**
     * Used as the fragment tag, so two instances of the same subclass count as one dialog in show.
     */
    public final String dialogTag = this.getClass().getSimpleName();

    @LayoutRes
    protected abstract int getLayoutId();

    protected boolean shouldInterceptBack() {
        return false;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @SuppressLint("RtlHardcoded")
    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected float getDimAmount() {
        return DEFAULT_DIM_AMOUNT;
    }

    @StyleRes
    protected int getWindowAnimations() {
        return 0;
    }

    private Unbinder unbinder;

    @Override
    public void onStart() {
        super.onStart();
        applyWindowParams();
    }

    private void applyWindowParams() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background lets the layout draw its own shape instead of the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getWidth();
        lp.height = getHeight();
        lp.dimAmount = getDimAmount();
        lp.gravity = getGravity();
        window.setAttributes(lp);
        // 0, the default, means no custom animation; only positive style ids are applied.
        if (getWindowAnimations() > 0) {
            window.setWindowAnimations(getWindowAnimations());
        }
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog's content is set, and that happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getLayoutId(), container, false);
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
            initView(view);
            initData();
        }
        if (shouldInterceptBack()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes only the Back key-down; other keys and actions return false and go
                    // on to the dialog's own handling.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
        return view;
    }

    protected void initView(View view) {

    }

    protected void initData() {

    }

    /**
     * @return 返回显示高度
     */
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * @return 返回显示宽度
     */
    protected int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void dismiss() {
        // Every dismiss allows state loss, so dismissing after onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
    }

    public BaseDialogFragment show(FragmentManager manager) {
        // By default the dialog queues behind any active dialog on the same manager.
        return show(manager, true);
    }

    public BaseDialogFragment show(FragmentManager manager, boolean parallel) {
        try {
            // Stored on the instance so that onDismiss can find this manager's entries in the
            // static maps.
            managerHash = manager.hashCode();
            // Pending transactions run first so that findFragmentByTag also sees a dialog whose
            // add is still pending.
            manager.executePendingTransactions();

            Fragment tag = manager.findFragmentByTag(dialogTag);

            // An added fragment with the same tag is returned as it is; the cast assumes that tag
            // belongs to a BaseDialogFragment.
            if (tag != null && tag.isAdded()) {
                return (BaseDialogFragment) tag;
            }

            boolean runNow = true;

            // While another dialog is shown on this manager, queue this one
            if (parallel) {
                boolean hasActiveDialog = false;
                BaseDialogFragment activeDialog = activeDialogs.get(managerHash);
                // An active entry that is no longer added does not block, so it cannot hold up a
                // new dialog.
                if (activeDialog != null && activeDialog.isAdded()) {
                    hasActiveDialog = true;
                }
                if (hasActiveDialog) {
                    runNow = false;
                    LinkedList<BaseDialogFragment> queue = queues.get(managerHash);
                    if (queue == null) {
                        queue = new LinkedList<BaseDialogFragment>();
                        queues.put(managerHash, queue);
                    }
                    // The queued dialog is returned without being added; the manager only sees it
                    // when the active dialog's onDismiss polls it.
                    queue.add(this);
                }
            }

            if (runNow) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, dialogTag);
                // commitAllowingStateLoss avoids an exception when show is called after state has
                // been saved.
                ft.commitAllowingStateLoss();
                // Replaces any previous entry, so with parallel false the map tracks only the
                // latest of several dialogs shown at once.
                activeDialogs.put(managerHash, this);
            }

        } catch (Exception ex) {
            // Failures are printed, and show still returns this instance.
            ex.printStackTrace();
        }
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

        // The active entry is removed before the next dialog is shown, and that dialog's show
        // records itself again.
        activeDialogs.remove(managerHash);
        LinkedList<BaseDialogFragment> queue = queues.get(managerHash);
        if (queue != null && !queue.isEmpty()) {
            BaseDialogFragment next = queue.poll();
            if (next != null) {
                // Passing false shows the next dialog directly, without checking again for an
                // active one. For example, with A shown and B and C queued, dismissing A shows B
                // and dismissing B shows C.
                next.show(getFragmentManager(), false);
            }
        }
    }

    /**
     * Hash code of the manager last passed to show; it stays 0 until show runs.
     */
    private int managerHash;

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
