/*
 * Static front for DefaultStringCipher that passes the shared static key on every encrypt, decrypt
 * and size check; changing the key affects all later calls.
 */
package com.lib.common.crypto;

public final class CipherHelper {
    private static final DefaultStringCipher impl = new DefaultStringCipher();
    public static String key = "YOUR_CIPHER_KEY";

    public static String encrypt(String plainData) {
        return impl.encrypt(plainData, key);
    }

    public static String decrypt(String encryptedData) {
        return impl.decrypt(encryptedData, key);
    }

    public static boolean isOversize(String plainData) {
        return impl.isOversize(plainData, key);
    }
}
