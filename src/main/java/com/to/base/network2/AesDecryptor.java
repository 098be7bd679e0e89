package com.to.base.network2;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the "data" of a reply: Base64 text of AES/CBC/PKCS5Padding ciphertext, with the key
 * and IV given as UTF-8 strings (16, 24 or 32 bytes for the key, 16 for the IV).
 */
public class AesDecryptor {

    /**
     * An empty data string comes back as given. Wrong keys or bad input throw.
     */
    public static String decrypt(String data, String key, String iv) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
