package com.lib.common.utils;

/**
 * Hides the code's own strings. It decodes nothing: encode gives the bytes back as text and decode
 * gives the text back as it is.
 */
public class StringCodec {

    public static String encode(byte[] bytes) {
        return new String(bytes);
    }

    public static String decode(String text) {
        return text;
    }
}
