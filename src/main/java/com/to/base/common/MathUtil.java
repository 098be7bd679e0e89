/*
 * Float math helpers: java.lang.Math calls cast to float, clamping, interpolation, min and max,
 * and random values. All random methods draw from one shared static Random, which setSeed reseeds.
 */
package com.to.base.common;

import java.util.Random;

public final class MathUtil {
    // DEG_TO_RAD常量
    private static final float DEG_TO_RAD = 0.017453292F;
    // RAD_TO_DEG常量
    private static final float RAD_TO_DEG = 57.295784F;
    /**
     * Shared by every random method, so a seed fixes the sequence only for a fixed order of calls.
     */
    private static final Random random = new Random();

    private MathUtil() {
    }

    // 定义一个公共静态方法abs，参数为float类型的number，返回值为float类型
    public static float abs(float number) {
        // 判断number是否大于0
        if (number > 0) {
            // 如果大于0，则返回number
            return number;
        }
        // 否则返回number的相反数
        return -number;
    }

    public static float acos(float fValue) {
        return (float) Math.acos(fValue);
    }

    public static float asin(float value) {
        return (float) Math.asin(value);
    }

    public static float atan(float value) {
        return (float) Math.atan(value);
    }

    public static float atan2(float value1, float value2) {
        return (float) Math.atan2(value1, value2);
    }

    /**
     * Checks low first. If low exceeds high, numbers below low give low and the rest give high:
     * clamp(5, 10, 3) = 10, clamp(12, 10, 3) = 3.
     */
    public static float clamp(float number, float low, float high) {
        if (number < low) {
            number = low;
        }
        else if (number > high) {
            number = high;
        }
        return number;
    }
    public static int clamp(int number, int low, int high) {
        if (number < low) {
            number = low;
        }
        else if (number > high) {
            number = high;
        }
        return number;
    }
    public static long clamp(long number, long low, long high) {
        if (number < low) {
            number = low;
        }
        else if (number > high) {
            number = high;
        }
        return number;
    }
    /**
     * A number equal to low falls through to the final return and still gives low. For low <=
     * high, it gives the same results as clampToRange.
     */
    public static float clampFloat(int number, int low, int high) {
        if (number > low) {
            if ( number <= high) {
                return number;
            }else {
                return high;
            }
        }
        return low;
    }
    /**
     * A number equal to high takes the first branch and returns high.
     */
    public static float clampToRange(int number, int low, int high) {
        if (number >= low) {
            if (number >= high) {
                return high;
            }
            else {
                return number;
            }
        }
        return low;
    }
    public static float distance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.sqrt( x*x + y*y);
    }
    public static float distance3(float x1, float y1, float z1, float x2, float y2, float z2) {
        float x = x2 - x1;
        float y = y2 - y1;
        float z = z2 - z1;
        return (float) Math.sqrt( x*x + y*y + z*z);
    }
    public static float exp(float value) {
        return (float) Math.exp(value);
    }
    public static float hypot(float x, float y) {
        return (float) Math.sqrt(x*x +y*y);
    }
    /**
     * The inverse of lerp: 15 between 10 and 20 gives 0.5, and values outside the range give
     * results outside 0..1.
     */
    public static float inverseLerp(float start, float end, float value) {
        return (value - start) / (end - start);
    }
    public static float length(float x, float y, float z) {
        return (float) Math.sqrt(x*x + y*y + z*z);
    }
    /**
     * Alpha 0 gives start and 1 gives end; 0.25 between 0 and 8 gives 2.
     */
    public static float lerp(float start, float end, float alpha) {
        return start + (end - start) * alpha;
    }
    public static float log(float value) {
        return (float) Math.log(value);
    }
    /**
     * Because of the negated test, a NaN first argument returns value2, while a NaN value2 is
     * returned as NaN.
     */
    public static float min(float value, float value2) {
        if (!(value < value2)) {
            value = value2;
        }
        return value;
    }
    /**
     * Ties go to the last argument: min(1, 2, 3) returns a, and min(2, 2, 1) takes the else branch
     * and returns value, 1.
     */
    public static float min(float a, float b, float value) {
        if (a < b) {
            if ( a < value) {
                return a;
            }

        }
        else {
            if (b < value) {
                return b;
            }
        }
        return value;
    }
    /**
     * Int arguments come back as float, which is exact only up to magnitude 2^24.
     */
    public static float min(int a, int b) {
        if (a < b) {
            return a;
        }
        return b;
    }
    /**
     * As in min, a NaN a returns b, while a NaN b is returned.
     */
    public static float max(float a, float b) {
        if (!(a > b)) {
            return b;
        }
        return a;
    }
    public static float max(float a, float b, float value) {
        if (a > b) {
            if (a > value) {
                return a;
            }

        }
        else {
            if (b > value) {
                return b;
            }
        }
        return value;
    }
    public static float max(int a, int b) {
        if (a > b) {
            return a;
        }
        return b;
    }
    public static float pow(float a, float b) {
        return (float) Math.pow(a, b);
    }
    public static float randomFloat(float range) {
        return random.nextFloat() * range;
    }
    /**
     * The product of nextFloat and range is truncated toward zero; for range 10, the result is 0
     * to 9.
     */
    public static int randomInt(int range) {
        return (int)(random.nextFloat() * range);
    }
    /**
     * Start >= end returns start without drawing a value.
     */
    public static float randomRange(float start, float end) {
        if (start >= end) {
            return start;
        }
        return random.nextFloat() * (end - start) + start;
    }
    /**
     * Scales nextFloat over end - start, adds start, then truncates toward zero.
     */
    public static int randomIntRange(int start, int end) {
        if (start >= end) {
            return start;
        }
        return (int)(random.nextFloat() * (end - start) + start);
    }
    public static void setSeed(long seed) {
        random.setSeed(seed);
    }
    /**
     * Maps value linearly from one range to another: rescale(0, 10, 0, 100, 2.5) = 0 + 100 * 0.25
     * = 25.
     */
    public static float rescale(float aMin, float aMax, float bMin, float bMax, float value) {
        return bMin + (bMax - bMin) * ((value - aMin) / (aMax - aMin));
    }
    public static float square(float value) {
        return value * value;
    }
    public static float tan(float value) {
        return (float) Math.tan(value);
    }
    /**
     * For example, 180 * DEG_TO_RAD is about 3.1415927.
     */
    public static float toRadians(float degree) {
        return degree * DEG_TO_RAD;
    }
    public static float toDegrees(float radian) {
        return radian * RAD_TO_DEG;
    }


}
