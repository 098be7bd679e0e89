/*
 * A loading dialog that tapping outside cannot dismiss. newInstance creates it and presents it
 * through the queued path, so it waits if another dialog is already active for that
 * FragmentManager.
 */
package app.dialog;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

/**
 * 加载中对话框
 */
public class LoadingDialogFragment extends BaseDialogFragment {

    public static LoadingDialogFragment newInstance(FragmentManager fm) {
        LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
        // Presenting here means callers get back a dialog that is already shown or queued and must
        // not present it again.
        loadingDialog.presentDialog(fm);
        return loadingDialog;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_loading_layout;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
