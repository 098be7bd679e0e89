/*
 * Stand-in for the MSA device-identifier (OAID) SDK, which no Maven registry serves. It answers
 * as the SDK does on a device without the identifier service: the listener is told the device is
 * not supported and the supplier holds no ids (empty strings). It never makes up an id.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    public static void InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }
        });
    }
}
