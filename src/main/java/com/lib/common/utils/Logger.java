/*
 * Writes tagged messages to the Android log, prefixing each with the caller's file name, line
 * number and method. Each public level method checks the enabled flag and the level threshold,
 * then hands off to logWithCaller. That method joins the arguments, reads the caller's frame from
 * the stack, builds the line, splits it into chunks and passes each chunk to emit, which makes the
 * matching Log call. Nothing is logged until setEnabled(true) is called.
 */
package com.lib.common.utils;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Logger {

    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }

    /**
     * Lower numbers are more severe: a message is logged only when its constant is at most level.
     */
    private static final int LEVEL_ERROR = 1;
    private static final int LEVEL_WARN = 2;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_DEBUG = 4;
    private static final int LEVEL_VERBOSE = 5;

    public static boolean enabled = false;

    private static final String SEPARATOR = " # ";
    private static final int MAX_LENGTH = 3200;
    /**
     * Threshold used by every level check; at LEVEL_VERBOSE all five levels pass.
     */
    private static int level = LEVEL_VERBOSE;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void error(String tag, Object... args) {
        if (enabled && level >= LEVEL_ERROR) {
            logWithCaller(LEVEL_ERROR, tag, args);
        }
    }

    public static void warn(String tag, Object... args) {
        if (enabled && level >= LEVEL_WARN) {
            logWithCaller(LEVEL_WARN, tag, args);
        }
    }

    public static void info(String tag, Object... args) {
        if (enabled && level >= LEVEL_INFO) {
            logWithCaller(LEVEL_INFO, tag, args);
        }
    }

    public static void debug(String tag, Object... args) {
        if (enabled && level >= LEVEL_DEBUG) {
            logWithCaller(LEVEL_DEBUG, tag, args);
        }
    }

    public static void verbose(String tag, Object... args) {
        if (enabled && level >= LEVEL_VERBOSE) {
            logWithCaller(LEVEL_VERBOSE, tag, args);
        }
    }

    private static void logWithCaller(@LogLevel int level, String tag, Object... args) {
        String message = joinArgs(args);

        // Frame 4 is taken to be the code that called the public level method, so this relies on
        // logWithCaller being reached through exactly one of those methods; an extra wrapper layer
        // shifts the reported frame. getFileName gives the source file name, which also becomes
        // the tag when the tag is null.
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        final String className = sts[4].getFileName();
        final String methodName = sts[4].getMethodName();
        final int lineNumber = sts[4].getLineNumber();
        if (tag == null) {
            tag = className;
        }
        // Capitalizes only the first letter, e.g. onCreate becomes OnCreate.
        final String shortMethodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        final String content = "[ (" + className + ":" + lineNumber + ")" + "#" + shortMethodName + " ] " + message;
        int remain = content.length();
        // Long content goes out in MAX_LENGTH slices: for 7000 characters cost is 2, so the slices
        // cover 0 to 3200, 3200 to 6400, and 6400 to the end.
        if (remain > MAX_LENGTH) {
            int cost = remain / MAX_LENGTH;
            for (int i = 0; i <= cost; i++) {
                int next = i + 1;
                if (next * MAX_LENGTH >= content.length()) {
                    emit(level, tag, content.substring(i * MAX_LENGTH));
                } else {
                    emit(level, tag, content.substring(i * MAX_LENGTH, next * MAX_LENGTH));
                }
            }
        } else {
            emit(level, tag, content);
        }
    }

    /**
     * Joins the arguments with SEPARATOR; no arguments give an empty string, and a null argument
     * appears as "null".
     */
    private static String joinArgs(Object... args) {
        StringBuilder content = new StringBuilder();
        int count = args.length;
        if (count > 0) {
            content.append(args[0]);
            for (int i = 1; i < count; i++) {
                content.append(SEPARATOR).append(args[i]);
            }
        }
        return content.toString();
    }

    /**
     * A level outside the five constants matches no case and logs nothing.
     */
    private static void emit(int level, String tag, String logContent) {
        switch (level) {
            case LEVEL_ERROR:
                Log.e(tag, logContent);
                break;
            case LEVEL_WARN:
                Log.w(tag, logContent);
                break;
            case LEVEL_INFO:
                Log.i(tag, logContent);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, logContent);
                break;
            case LEVEL_VERBOSE:
                Log.v(tag, logContent);
                break;
        }
    }

}
