/*
 * Stand-in for CipherClient, the key holder that the CipherSo build plugin generates (no Maven
 * registry serves it). The keys come from ONE setting, the Java system property "cipher.keys",
 * shared with the stand-in backend server:
 *
 *     -Dcipher.keys=<Love_Key1>,<Love_Key2>,<Love_Key3>,<Love_Key4>
 *
 * Love_Key1 is CipherHelper's key, Love_Key2 XorCryptUtils' default key, Love_Key3 and Love_Key4
 * the AES key and IV of the server's replies (HttpPostClient.setAesKeys). Without the property,
 * or without an entry, a key is the empty string. The property is read on every call.
 */
package net.idik.lib.cipher.so;

public final class CipherClient {

    public static final String KEYS_PROPERTY = "cipher.keys";

    private CipherClient() {
    }

    public static String Love_Key1() {
        return key(0);
    }

    public static String Love_Key2() {
        return key(1);
    }

    public static String Love_Key3() {
        return key(2);
    }

    public static String Love_Key4() {
        return key(3);
    }

    private static String key(int index) {
        String[] keys = System.getProperty(KEYS_PROPERTY, "").split(",", -1);
        return index < keys.length ? keys[index].trim() : "";
    }
}
