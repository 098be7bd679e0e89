/*
 * Stand-in for IntentJS of the "com.register" keep-alive library, which no Maven registry serves.
 * startComponent starts the component the intent names: an activity (in a new task when the
 * context is not an activity) or, when isActivity is false, a service.
 */
package com.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class IntentJS {

    private IntentJS() {
    }

    public static void startComponent(Context context, Intent intent, boolean isActivity) {
        if (isActivity) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            context.startService(intent);
        }
    }
}
