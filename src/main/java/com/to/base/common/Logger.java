/*
 * A static logging front end over android.util.Log that prefixes each message with the caller's
 * file, line and method. The public level methods pass only when enabled is true, which is false
 * by default. level is fixed at verbose, so every level is emitted once logging is enabled.
 * logWithCaller joins the arguments, formats the caller prefix and splits long text into chunks.
 * It hands each chunk to printLog, which maps the level to the matching Log call.
 */
package com.to.base.common;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Log管理类
 */
public class Logger {
    private static final String SEPARATOR = " # ";
    /**
     * Longer messages are printed as consecutive chunks of at most this many characters.
     */
    private static final int MAX_SEGMENT_LENGTH = 3200;

    public static boolean enabled = false;
    private static final int LEVEL_VERBOSE = 5;
    private static final int LEVEL_DEBUG = 4;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_WARN = 2;
    private static final int LEVEL_ERROR = 1;
    private static int level = LEVEL_VERBOSE;

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, Object... msgs) {
        if (enabled && (level >= LEVEL_DEBUG)) {
            logWithCaller(LEVEL_DEBUG, tag, msgs);
        }
    }

    public static void info(String tag, Object... msgs) {
        if (enabled && (level >= LEVEL_INFO)) {
            logWithCaller(LEVEL_INFO, tag, msgs);
        }
    }

    public static void warn(String tag, Object... msgs) {
        if (enabled && (level >= LEVEL_WARN)) {
            logWithCaller(LEVEL_WARN, tag, msgs);
        }
    }

    public static void verbose(String tag, Object... msgs) {
        if (enabled && (level >= LEVEL_VERBOSE)) {
            logWithCaller(LEVEL_VERBOSE, tag, msgs);
        }

    }

    public static void error(String tag, Object... msgs) {
        if (enabled && (level >= LEVEL_ERROR)) {
            logWithCaller(LEVEL_ERROR, tag, msgs);
        }
    }

    private static void logWithCaller(int level, String tag, Object... msgs) {


        String msgValue = joinArgs(msgs);
        // Index 4 of the stack trace is the caller of debug/info/warn/error/verbose
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        String fileName = traces[4].getFileName();
        String method = traces[4].getMethodName();
        int lineNumber = traces[4].getLineNumber();
        if (tag == null) {
            tag = fileName;
        }
        // The caller's method name is shown with its first letter upper-cased, for example
        // onCreate becomes OnCreate.
        method = method.substring(0, 1).toUpperCase() + method.substring(1);
        String logText = "[ (" + fileName + ":" + lineNumber + ")#" + method + " ] " + msgValue;

        int logLength = logText.length();
        if (logLength > MAX_SEGMENT_LENGTH) {
            // For 7000 characters pageNum is 2: chunks are 0–3200 and 3200–6400, and the last pass
            // takes the rest from 6400.
            int pageNum = logLength / MAX_SEGMENT_LENGTH;
            for (int i = 0; i <= pageNum; i++) {
                if ((i + 1) * MAX_SEGMENT_LENGTH >= logLength) {
                    printLog(level, tag, logText.substring(i * MAX_SEGMENT_LENGTH));
                } else {
                    printLog(level, tag, logText.substring(i * MAX_SEGMENT_LENGTH, (i + 1) * MAX_SEGMENT_LENGTH));
                }
            }
        } else {
            printLog(level, tag, logText);
        }
    }

    /**
     * Items are joined with the separator between them; null items appear as "null", and no
     * arguments give an empty string.
     */
    private static String joinArgs(Object... objs) {
        int len = objs.length;
        StringBuilder sb = new StringBuilder();

        if (len > 0) sb.append(objs[0]);
        for (int i = 1; i < len; i++) {
            sb.append(SEPARATOR).append(objs[i]);
        }
        return sb.toString();
    }

    private static void printLog(@LogMarker int level, String tag, String msg) {
        // Any level outside the five constants prints nothing.
        switch (level) {
            case LEVEL_VERBOSE:
                Log.v(tag, msg);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, msg);
                break;
            case LEVEL_INFO:
                Log.i(tag, msg);
                break;
            case LEVEL_WARN:
                Log.w(tag, msg);
                break;
            case LEVEL_ERROR:
                Log.e(tag, msg);
                break;
        }
    }

    /**
     * A source-only marker with no members; it documents the level parameter but is not checked at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogMarker {
    }
}
