/*
 * Gets the device OAID through the MDID SDK, keeps it in a static field and passes it to the
 * callback. A cached value is handed over at once and the SDK is still asked again, so the
 * callback can run twice per call.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.to.base.common.Logger;

public class OaidHelper {
    private static final String TAG = "ToOAIDHelper";

    private static String cachedOaid;

    public interface OaidCallback {
        public void onGetOaid(String oaid);
    }

    public static void fetchOaid(Application app, final OaidCallback callback) {
        if (!TextUtils.isEmpty(cachedOaid) && callback != null) {
            callback.onGetOaid(cachedOaid);
        }
        // Runs on every call, even right after a cached value was delivered.
        MdidSdkHelper.InitSdk(app, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // Only a non-null supplier matters; isSupport is not read, and a null or empty
                // OAID still replaces the cache.
                if (supplier != null) {
                    String oaid = supplier.getOAID();
                    Logger.debug(TAG, "OnSupport", "oaid="+oaid);
                    cachedOaid = oaid;
                    if (callback != null) {
                        callback.onGetOaid(cachedOaid);
                    }
                }
            }
        });
    }
}
