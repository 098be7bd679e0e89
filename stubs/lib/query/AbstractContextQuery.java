/*
 * Stand-in for the "lib.query" context helper (an AQuery-style library), which no Maven registry
 * serves. Shows and dismisses dialogs safely: a dialog is shown only while its activity is alive,
 * and dismissed only while showing. Calls return this for chaining.
 */
package lib.query;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public abstract class AbstractContextQuery<T extends AbstractContextQuery<T>> {

    protected final Context context;

    protected AbstractContextQuery(Context context) {
        this.context = context;
    }

    public T show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            Activity activity = activityOf(dialog.getContext());
            if (activity == null || !activity.isFinishing()) {
                dialog.show();
            }
        }
        return self();
    }

    public T dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone (activity destroyed): nothing left to dismiss.
            }
        }
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
