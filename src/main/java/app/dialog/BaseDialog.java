/*
 * Base for plain dialogs whose look is set by overridable hooks. A subclass supplies a layout;
 * onCreate sets it, then applies width, height, dim, gravity and animation to the window over a
 * transparent background. The defaults are wrap-content size, a dim of 0.6, centred placement,
 * cancel on outside touch and no back-key interception.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * 对话框基类
 */
public abstract class BaseDialog extends Dialog {

    private static final float DIM_AMOUNT = 0.6f;
    /**
     * Kept for getActivity, which casts it, so the context passed to the constructor must be an
     * Activity or that cast throws ClassCastException.
     */
    private Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public Activity getActivity() {
        return (Activity) context;
    }

    /**
     * 获取布局 id
     */
    @LayoutRes
    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        Window window = getWindow();
        if (null != window) {
            // A transparent window background lets the layout's own background show in place of
            // the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getWidth();
            lp.height = getHeight();
            lp.dimAmount = getDimAmount();
            lp.gravity = getGravity();
            window.setAttributes(lp);
            // Zero or a negative value keeps the platform's default window animation.
            if (getAnimationStyle() > 0) {
                window.setWindowAnimations(getAnimationStyle());
            }
        }
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());

        if (isBackKeyEnabled()) {
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key's down event stops the dialog from tracking the key,
                    // so releasing it does not cancel the dialog; other keys fall through to
                    // normal handling.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
    }

    /**
     * 获取宽度
     */
    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 获取高度
     */
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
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
    protected boolean isBackKeyEnabled() {
        // Despite the name, returning true makes onCreate install the listener that blocks back
        // presses.
        return false;
    }

    /**
     * 获取 gravity
     *
     * @return {@link android.view.Gravity}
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
}
