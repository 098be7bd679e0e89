/*
 * Stand-in for the "sync.binder" keep-alive helper, which no Maven registry serves. It is a sync
 * adapter for the account-sync keep-alive: the system binds the service, runs a sync now and
 * then (which starts the app's process), and the sync itself has nothing to do. getBinder gives
 * the adapter's binder to the bound service (com.lib.common.ac.SycService).
 */
package sync.binder;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class SyncBinder implements BinderProvider {

    private final AbstractThreadedSyncAdapter adapter;

    public SyncBinder(Context context) {
        adapter = new AbstractThreadedSyncAdapter(context, true) {
            @Override
            public void onPerformSync(Account account, Bundle extras, String authority,
                    ContentProviderClient provider, SyncResult syncResult) {
                Log.d("SyncBinder", "sync for " + authority);
            }
        };
    }

    @Override
    public IBinder getBinder() {
        return adapter.getSyncAdapterBinder();
    }
}
