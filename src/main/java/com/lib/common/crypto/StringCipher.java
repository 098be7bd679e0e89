/*
 * Contract for key-based string encryption and decryption, plus a size check to run before
 * encrypting.
 */
package com.lib.common.crypto;

public interface StringCipher {
    public boolean isOversize(String jsonString, String key);

    public String encrypt(String jsonString, String key);

    public String decrypt(String encryptedString, String key);
}
