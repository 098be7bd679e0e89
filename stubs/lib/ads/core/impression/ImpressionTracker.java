/*
 * Stand-in for the "lib.ads.core" impression tracker, which no Maven registry serves. It watches
 * one view at a time before each draw and calls back once, the first time the view is attached,
 * shown and at least half of it is on screen. Tracking another view replaces the first; stop ends
 * tracking.
 */
package lib.ads.core.impression;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class ImpressionTracker {

    private final Context context;
    private View view;
    private ViewTreeObserver observer;
    private ViewTreeObserver.OnPreDrawListener listener;

    public ImpressionTracker(Context context) {
        this.context = context;
    }

    public void track(final View target, final ImpressionCallback callback) {
        stop();
        view = target;
        observer = target.getViewTreeObserver();
        listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isHalfShown(target)) {
                    stop();
                    callback.onImpression();
                }
                return true;
            }
        };
        observer.addOnPreDrawListener(listener);
    }

    public void stop() {
        if (listener != null) {
            ViewTreeObserver current = observer != null && observer.isAlive() ? observer : view.getViewTreeObserver();
            current.removeOnPreDrawListener(listener);
        }
        listener = null;
        observer = null;
        view = null;
    }

    private static boolean isHalfShown(View view) {
        if (!view.isAttachedToWindow() || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long shown = (long) visible.width() * visible.height();
        long total = (long) view.getWidth() * view.getHeight();
        return shown * 2 >= total;
    }
}
