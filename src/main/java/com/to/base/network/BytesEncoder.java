package com.to.base.network;

import android.util.Base64;

/**
 * Text form of the signed request body: Base64 without line breaks.
 */
public class BytesEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
