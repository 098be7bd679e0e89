package com.to.base.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Lenient number parsing for values that arrive as strings from the server or from storage:
 * null, empty or malformed text gives 0, and surrounding spaces are ignored.
 */
public class ParseUtils {

    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * A yuan amount as whole fen, rounded half up: "0.3" gives 30, "1.005" gives 101.
     */
    public static long yuanToFen(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
        } catch (Exception e) {
            return 0L;
        }
    }
}
