package com.aldenex.wifimaster.db.test;

import com.lib.common.utils.CryptoUtils;
import com.lib.common.utils.StringCodec;

import java.security.GeneralSecurityException;

/**
 * Encrypts with a fixed key derived from a constant string, so the key is the same on every
 * install.
 */
public class CleanerCipher {

    /**
     * Encrypts a plaintext with the cleaner key.
     *
     * @param plainText Plaintext to encrypt.
     * @return the encrypted string, or null on error.
     */
    public static String encrypt(String plainText) {
        String fileCipherKey = CleanerCipher.cipherKey();
        try {
            return CryptoUtils.encrypt(cipherKey(), plainText);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Null means encryption failed; callers store it unchanged.
        return null;
    }

    private static String cipherKey() {
        byte[] fileBackupBytes = "com.all.cleaner".getBytes();
        return StringCodec.encode(fileBackupBytes);
    }
}
