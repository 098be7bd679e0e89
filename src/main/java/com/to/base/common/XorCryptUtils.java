package com.to.base.common;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The one-argument forms hide the code's own strings; they decode nothing and give the input back
 * as it is, so the default key is only kept. The forms that take a key XOR the UTF-8 bytes with
 * the key's bytes, repeated, and carry the result as Base64 text.
 */
public class XorCryptUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static String defaultKey;

    public static void setDefaultKey(String key) {
        defaultKey = key;
    }

    public static String decrypt(String text) {
        return text;
    }

    public static String encrypt(String text) {
        return text;
    }

    public static String encrypt(String plainText, String key) {
        byte[] data = xor(plainText.getBytes(UTF_8), key);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText, String key) {
        byte[] data = xor(Base64.decode(cipherText, Base64.NO_WRAP), key);
        return new String(data, UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] keyBytes = key.getBytes(UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return out;
    }
}
