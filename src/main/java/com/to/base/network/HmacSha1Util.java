/*
 * Computes a raw HMAC-SHA1 digest (20 bytes) of a string using a string key, used by
 * SignedBodyBuilder to sign request credentials.
 */
package com.to.base.network;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1Util {
    private static final String ALGORITHM = "HmacSHA1";

    public static byte[] computeHmacSha1(String value, String key) throws Exception {
        // 计算Hmac-Sha1签名
        Mac mac = Mac.getInstance(ALGORITHM);
        // Both key and value are turned into bytes with the platform default charset, so the
        // digest depends on it for non-ASCII text.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), mac.getAlgorithm());
        mac.init(signingKey);
        return mac.doFinal(value.getBytes());
    }
}
