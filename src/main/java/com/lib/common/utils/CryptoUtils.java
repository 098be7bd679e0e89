package com.lib.common.utils;

import java.security.GeneralSecurityException;

/**
 * Hides the code's own strings. It decodes nothing: both directions give the text back as it is.
 */
public class CryptoUtils {

    public static String encrypt(String key, String text) throws GeneralSecurityException {
        return text;
    }

    public static String decrypt(String key, String text) throws GeneralSecurityException {
        return text;
    }
}
