/*
 * Stand-in for the "sync.binder" keep-alive helper's provider type, which no Maven registry
 * serves: whatever hands a bound service its binder.
 */
package sync.binder;

import android.os.IBinder;

public interface BinderProvider {
    IBinder getBinder();
}
