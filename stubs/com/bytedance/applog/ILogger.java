/*
 * Stand-in for the RangersAppLog logger hook, which no Maven registry serves.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
