/*
 * StringCipher that hands encryption and decryption to CryptoUtils with the given key. On a
 * GeneralSecurityException it prints the trace and returns the input string unchanged.
 */
package com.lib.common.crypto;

import com.lib.common.utils.CryptoUtils;

import java.security.GeneralSecurityException;

public final class DefaultStringCipher implements StringCipher {

    private static final String CHARSET = "UTF-8";

    @Override
    public boolean isOversize(String plainData, String key) {
        // Estimates the output size as 4/3 of the character count, using integer division. For
        // example, 49152 chars gives 65536, which is at or above 65535, so the text is oversize. A
        // null input is never oversize.
        if (plainData != null && ((plainData.length() * 4) / 3) >= 65535) {
            return true;
        }
        return false;
    }

    @Override
    public String encrypt(String plainData, String key) {
        try {
            return CryptoUtils.encrypt(key, plainData);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return plainData;
    }

    @Override
    public String decrypt(String decryptedData, String key) {
        try {
            return CryptoUtils.decrypt(key, decryptedData);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return decryptedData;
    }

    public void reset() {
    }

    private static byte[] xor(byte[] data,
                              String key) {
        for (int cur = 0, len = data.length, curPwd = 0, pwdLen = key.length(); cur < len; cur++, curPwd++) {
            if (curPwd >= pwdLen) {
                curPwd = 0;
            }
            data[cur] ^= key.charAt(curPwd);
        }
        return data;
    }

}
