/*
 * Builds a string of the given length from 62 digits and letters, using a new Random; length 0 or
 * less gives "".
 */
package com.to.base.common;

import java.util.Random;

public class RandomStringUtil {
    public static String randomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        String randomStr = "0123456789AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz";
        for (int i = 0; i < length; i++) {
            // nextInt(62) covers every index of the alphabet.
            sb.append(randomStr.charAt(random.nextInt(62)));
        }
        return sb.toString();
    }
}
