/*
 * Base DialogFragment that shows dialogs one at a time for each FragmentManager. presentDialog
 * adds the fragment at once when no other dialog is active for that manager; otherwise it appends
 * the fragment to a per-manager queue. onDismiss clears the active slot and shows the next queued
 * fragment. Both maps are static and keyed by the manager's hashCode, so all subclasses share
 * them. Window look comes from overridable hooks applied in onStart, and lifecycle calls are
 * passed on to Sensors Data auto-tracking.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 对话框 Fragment 基类，同一 FragmentManager 下的弹窗按队列依次显示
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public static final float DIM_AMOUNT = 0.6f;
    /**
     * Serves as the fragment tag, so all instances of one subclass share it: while one is added,
     * presenting another returns the first.
     */
    public final String tag = this.getClass().getSimpleName();
    /**
     * Dialogs waiting to show, kept per manager hash in arrival order; an entry leaves only when
     * onDismiss polls it.
     */
    private static HashMap<Integer, LinkedList<BaseDialogFragment>> pendingQueues = new HashMap<>();
    /**
     * The dialog currently showing for each manager hash; presentDialogQueued sets it and
     * onDismiss removes it.
     */
    private static HashMap<Integer, BaseDialogFragment> activeDialogs = new HashMap<>();
    /**
     * Set each time the dialog is presented; onDismiss uses it to find this dialog's slot and
     * queue.
     */
    private int managerHash;
    public Activity hostActivity;

    /**
     * Called from onStart, once the dialog window exists; if getDialog is null, nothing is
     * applied.
     */
    private void applyWindowAttributes() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = getWidth();
                lp.height = getHeight();
                lp.dimAmount = getDimAmount();
                lp.gravity = getGravity();
                window.setAttributes(lp);
                if (getAnimationStyle() > 0) {
                    window.setWindowAnimations(getAnimationStyle());
                }
            }
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        }
    }

    /**
     * 获取布局 id
     */
    protected abstract int getLayoutResId();

    /**
     * 获取宽度
     */
    protected int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 获取高度
     */
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 背景变暗程度
     */
    protected float getDimAmount() {
        return DIM_AMOUNT;
    }

    /**
     * 是否点击外部消失
     */
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * 是否拦截返回键
     */
    protected boolean isBackKeyDismissible() {
        return false;
    }

    /**
     * 获取 gravity
     *
     * @return {@link Gravity}
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 获取动画
     */
    protected int getAnimationStyle() {
        return 0;
    }

    @Override
    public void dismiss() {
        // Allowing state loss avoids an IllegalStateException when dismiss is called after the
        // host has saved its state.
        dismissAllowingStateLoss();
    }

    public BaseDialogFragment presentDialog(FragmentManager fragmentManager) {
        // A delay of true makes the dialog queue behind an active one instead of showing on top of
        // it.
        return presentDialogQueued(fragmentManager, true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog's content is set, so this runs
        // here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(this.getLayoutResId(), container, false);
        // Returning true installs a listener that swallows the back key's down event, so a back
        // press does not dismiss the dialog.
        if (isBackKeyDismissible()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the slot first lets the next dialog, shown without delay, record itself as
        // active.
        activeDialogs.remove(managerHash);
        LinkedList<BaseDialogFragment> queue = pendingQueues.get(managerHash);
        if (null != queue && !queue.isEmpty()) {
            BaseDialogFragment next = queue.poll();
            if (null != next) {
                // Delay false shows the next dialog at once instead of queuing it again. For
                // example, if A is showing and B and C are queued, dismissing A shows B, and
                // dismissing B shows C.
                next.presentDialogQueued(getFragmentManager(), false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowAttributes();
    }

    public BaseDialogFragment presentDialogQueued(FragmentManager fragmentManager, boolean delay) {
        try {
            this.managerHash = fragmentManager.hashCode();
            // Flushing pending transactions lets findFragmentByTag see a fragment committed just
            // before, so presenting twice in a row does not add it twice.
            fragmentManager.executePendingTransactions();
            Fragment existing = fragmentManager.findFragmentByTag(tag);
            if (null != existing && existing.isAdded()) {
                return (BaseDialogFragment) existing;
            }
            boolean show = true;
            if (delay) {
                Fragment active = activeDialogs.get(managerHash);
                // An active entry that is no longer added counts as absent, so a stale slot does
                // not block showing.
                if (null != active && active.isAdded()) {
                    show = false;
                    LinkedList<BaseDialogFragment> queue = pendingQueues.get(managerHash);
                    if (null == queue) {
                        queue = new LinkedList<>();
                        pendingQueues.put(managerHash, queue);
                    }
                    // There is no duplicate check, so presenting the same instance twice while
                    // blocked puts it in the queue twice.
                    queue.add(this);
                }
            }
            if (show) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(this, tag);
                // Committing with state loss allowed lets the add go through after the host has
                // saved its state.
                ft.commitAllowingStateLoss();
                activeDialogs.put(managerHash, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these overrides calls super first and then reports the event to Sensors Data,
        // which keeps fragment visibility and page tracking in step with the lifecycle.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
