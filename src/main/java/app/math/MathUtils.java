/*
 * Integer division helpers that give a `BigDecimal` cut to a fixed scale, plus a two-decimal
 * string form of the result.
 */
package app.math;

import java.math.BigDecimal;

public class MathUtils {
    /**
     * 保留两位小数的除法
     */
    public static BigDecimal divide2(int a, int b) {
        return divideWithScale(a, b, 2);
    }

    /**
     * 格式化为两位小数的字符串
     */
    public static String formatRatio(int a, int b) {
        // For example, 1 and 3 give 0.33, which is formatted as "0.33".
        return String.format("%.2f",divide2(a, b).floatValue());
    }

    public static BigDecimal divideWithScale(int a, int b, int scale) {
        // `ROUND_DOWN` cuts extra digits toward zero, so 2/3 gives 0.66 and -2/3 gives -0.66. A
        // divisor of 0 throws `ArithmeticException`.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, BigDecimal.ROUND_DOWN);
    }
}
