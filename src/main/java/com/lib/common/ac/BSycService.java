/*
 * Android service whose binding returns the binder supplied by the delegate field; while that
 * field is unset, binding yields null.
 */
package com.lib.common.ac;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import sync.binder.BinderProvider;

public class BSycService extends Service {

    public BinderProvider delegate;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (delegate != null) return delegate.getBinder();
        return null;
    }
}
