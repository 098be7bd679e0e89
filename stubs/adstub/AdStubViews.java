/*
 * Shared helper of the ad-network stand-ins in stubs/ (Pangle, GDT, Kuaishou, AnyThink, TA, Baidu),
 * SDKs which no Maven registry serves. It holds what every network's stand-in does the same way:
 * results are posted to the main Looper as a real SDK delivers them, a load with no placement id
 * fails, a banner/native/feed ad is a plain grey TextView marked "Ad", and a full-screen ad
 * (interstitial, reward video, splash) is that view filling the screen with a "Close" button.
 * Nothing is fetched and nothing is earned.
 */
package adstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStubViews {

    /** Version every stand-in SDK reports. */
    public static final String SDK_VERSION = "stand-in";
    /** Error code of a request no ad can be served for (no placement id). */
    public static final int ERROR_CODE = 1;
    public static final String ERROR_MSG = "no ad: the placement id is empty";

    private AdStubViews() {
    }

    /** Runs action later on the main thread, where SDK callbacks arrive. */
    public static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /**
     * Ends a load as an SDK does, later on the main thread: onLoaded when the placement id is
     * usable, else onFailed.
     */
    public static void load(final String placementId, final Runnable onLoaded, final Runnable onFailed) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    onFailed.run();
                } else {
                    onLoaded.run();
                }
            }
        });
    }

    /** Runs action once, when view is first attached to a window (at once if it already is). */
    public static void onShown(View view, final Runnable action) {
        if (view.isAttachedToWindow()) {
            action.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * The plain ad view: "Ad" and the title on grey. onShow runs when it is first shown, onClick on
     * each click; either may be null.
     */
    public static TextView adView(Context context, String title, Runnable onShow, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("Ad\n" + title);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        if (onShow != null) {
            onShown(view, onShow);
        }
        if (onClick != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.run();
                }
            });
        }
        return view;
    }

    /** content filling its parent, with a "Close" button at the top end that runs onClose. */
    public static View closable(Context context, View content, final Runnable onClose) {
        FrameLayout root = new FrameLayout(context);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose.run();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    /** The full-screen ad view (splash into a container): the ad view with a "Close" button. */
    public static View fullScreenView(Context context, String title, Runnable onShow, Runnable onClick,
                                      Runnable onClose) {
        return closable(context, adView(context, title, onShow, onClick), onClose);
    }

    /**
     * Shows a full-screen ad (interstitial, reward or full-screen video) in a full-screen Dialog
     * over activity, so no manifest entry is needed. The Close button dismisses it, then runs
     * onClose.
     */
    public static Dialog showFullScreen(Activity activity, String title, Runnable onShow, Runnable onClick,
                                        final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(fullScreenView(activity, title, onShow, onClick, new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                onClose.run();
            }
        }));
        dialog.show();
        return dialog;
    }
}
