/*
 * Caches screen metrics in static fields for use anywhere. init reads density, window size, the
 * real display size (through reflection, falling back to the window size) and touch slop, then
 * derives navigation bar sizes, orientation and the status bar height. The getters and conversions
 * only read these fields, so init must run first; before it, density is 1 and the sizes are 0.
 * Several getters choose between real and window size using MachineUtils flags.
 */
package com.to.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {
    /**
     * Fallback status bar height in dp; twice this value is the upper bound accepted from the
     * system.
     */
    private static final int DEFAULT_STATUS_BAR_DP = 25;
    public static final int ORIENTATION_LANDSCAPE = 2;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static float density = 1.0f;
    private static Method getRealHeightMethod = null;
    private static Method getRealWidthMethod = null;
    public static int height;
    public static int orientation;
    public static float scaledDensity;
    /**
     * -1 means not yet computed. init computes the value only while it is negative, and the
     * computation always ends non-negative, so it runs once per process.
     */
    public static int statusBarHeight = -1;
    public static int touchSlop = 15;
    public static int width;
    public static int screenWidthDp;
    public static int densityDpi;
    private static int navBarWidth;
    private static int navBarHeight;
    private static Class displayClass = null;
    private static Point displaySize = new Point();
    private static int realHeight;
    private static int realWidth;

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5, which becomes 28 px.
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    public static boolean hasNavigationBar() {
        return realHeight > height || realWidth > width;
    }

    /**
     * Navigation bar sizes are the gaps between real and window size: a real size of 1080x2340 and
     * a window of 1080x2210 give width 0 and height 130. The context is not used.
     */
    public static void updateScreenInfo(Context context) {
        navBarWidth = realWidth - width;
        navBarHeight = realHeight - height;
        orientation = getOrientation();
    }

    /**
     * Reads the status bar dimen id from the internal R$dimen class by reflection, preferring the
     * large variant when MachineUtils asks for it, then resolves the id to pixels. Any failure
     * leaves statusBarHeight as it was before the clamp below.
     */
    private static void computeStatusBarHeight(Context context) {
        final String CLASS = "com.android.internal.R$dimen";
        final String SBAR_HEIGHT = "status_bar_height";
        final String SBAR_HEIGHT_LARGE = "status_bar_height_large";
        Field statusBarHeightField = null;

        Object object = null;
        try {
            Class<?> clazz = Class.forName(CLASS);
            object = clazz.newInstance();
            // 优先获取 status_bar_height_large
            if (MachineUtils.preferLargeStatusBar()) {
                try {
                    Field statusBarHeightLargeField = clazz.getField(SBAR_HEIGHT_LARGE);
                    statusBarHeightField = statusBarHeightLargeField;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (statusBarHeightField == null) {
                statusBarHeightField = clazz.getField(SBAR_HEIGHT);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (statusBarHeightField != null && object != null) {
            try {
                int id = Integer.parseInt(statusBarHeightField.get(object).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Clamp step. Where MachineUtils limits the height, a value above 25 dp becomes 0.
        // Otherwise a non-positive value or one above 50 dp becomes 25 dp. At density 3 without
        // the limit, a read of 160 px exceeds 150 and becomes 75.
        if (MachineUtils.limitsStatusBarHeight(context) && statusBarHeight > dp2px(DEFAULT_STATUS_BAR_DP)) {
            statusBarHeight = 0;
        } else if (statusBarHeight <= 0 || statusBarHeight > dp2px(2*DEFAULT_STATUS_BAR_DP)) {
            statusBarHeight = dp2px(DEFAULT_STATUS_BAR_DP);
        }
    }

    public static int px2dp(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * Truncates, while px2dp rounds: at density 3, 101 px is 33.67 dp, which px2dp gives as 34 and
     * this method gives as 33.
     */
    public static int px2dpFloor(float pxValue) {
        return (int) (pxValue / density);
    }

    /**
     * Truncating counterpart of dp2px: at density 2.75, 10 dp gives 27 px here instead of 28.
     */
    public static int dp2pxFloor(float dpValue) {
        return (int) (density * dpValue);
    }

    /**
     * Returns 0 unless MachineUtils reports both a real size and a navigation bar.
     */
    public static int getNavigationBarHeight() {
        if (MachineUtils.hasRealSize && hasNavigationBar()) {
            return navBarHeight;
        }
        return 0;
    }

    /**
     * Returns portrait whenever the real height exceeds the real width, and landscape otherwise,
     * including when the two are equal.
     */
    public static int getOrientation() {
        if (realHeight > realWidth) {
            return ORIENTATION_PORTRAIT;
        }
        return ORIENTATION_LANDSCAPE;
    }

    /**
     * Calls Display.getRealWidth through reflection, caching the class and the Method in static
     * fields. A null context, any exception, or a result of 0 falls back to the cached window
     * width.
     */
    public static int getRealWidth(Context context) {

        int screenWidth = 0;

        if (context != null) {
            try {
                WindowManager windowManager =
                        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();

                if (displayClass == null) {
                    displayClass = Class.forName("android.view.Display");
                }
                if (getRealWidthMethod == null) {
                    getRealWidthMethod = displayClass.getMethod("getRealWidth");
                }

                screenWidth = (Integer) getRealWidthMethod.invoke(display);
            } catch (Exception e) {

            }
        }

        if (screenWidth == 0) {
            screenWidth = width;
        }

        return screenWidth;
    }

    @SuppressLint("NewApi")
    public static void init(Context context) {
        if (null != context && null != context.getResources()) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            density = displayMetrics.density;
            scaledDensity = displayMetrics.scaledDensity;
            densityDpi = displayMetrics.densityDpi;

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Window size comes from getSize when MachineUtils.supportsGetSize is set, otherwise
            // from the older getWidth and getHeight.
            if (MachineUtils.supportsGetSize) {
                display.getSize(displaySize);
                width = displaySize.x;
                height = displaySize.y;
            } else {
                width = display.getWidth();
                height = display.getHeight();
            }

            // If the reflective getRealSize call fails, the real size is set to the window size,
            // which makes both navigation bar sizes 0.
            try {
                Class<?> cDisplay = Class.forName("android.view.Display");
                Point realSize = new Point();
                Method method = cDisplay.getMethod("getRealSize", Point.class);
                method.invoke(display, realSize);

                realWidth = realSize.x;
                realHeight = realSize.y;
            } catch (Throwable e) { // 反射实现不了的时候直接取原值
                realWidth = width;
                realHeight = height;
            }

            try {
                ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
                if (viewConfiguration != null) {
                    touchSlop = viewConfiguration.getScaledTouchSlop();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Must follow the size reads above, because it subtracts the window size from the real
            // size.
            updateScreenInfo(context);

            if (statusBarHeight < 0) {
                computeStatusBarHeight(context);
            }

        }
    }

    public static int getRealHeight(Context context) {
        int screenHeight = 0;
        if (context != null) {
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            try {
                if (displayClass == null) {
                    displayClass = Class.forName("android.view.Display");
                }
                if (getRealHeightMethod == null) {
                    getRealHeightMethod = displayClass.getMethod("getRealHeight");
                }

                screenHeight = (Integer) getRealHeightMethod.invoke(display);
            } catch (Exception e) {

            }
        }

        // As in getRealWidth, a failed or zero reflective result falls back to the cached window
        // height.
        if (screenHeight == 0) {
            screenHeight = height;
        }

        return screenHeight;
    }

    /**
     * Returns the cached value, which is -1 before init; the context is ignored.
     */
    public static int getStatusBarHeight(Context context) {
        return statusBarHeight;
    }

    /**
     * Returns the real width when MachineUtils.hasRealSize is set, otherwise the window width;
     * getScreenHeight follows the same rule for height.
     */
    public static int getScreenWidth() {
        if (MachineUtils.hasRealSize) {
            return realWidth;
        } else {
            return width;
        }
    }

    public static int getNavigationBarWidth() {
        if (MachineUtils.hasRealSize && hasNavigationBar()) {
            return navBarWidth;
        }
        return 0;
    }

    /**
     * Uses the real size only, as getOrientation does.
     */
    public static boolean isPortrait() {
        return realHeight > realWidth;
    }

    public static int getScreenHeight() {
        if (MachineUtils.hasRealSize) {
            return realHeight;
        } else {
            return height;
        }
    }
}
