/*
 * Shared millisecond durations as long constants, from one second to one day. ONE_DAY_MILLIS and
 * TWENTY_FOUR_HOURS_MILLIS hold the same value.
 */
package com.to.base.common;

/**
 * Because these are declared in an interface, an implementing class can use the names unqualified.
 */
public interface TimeConstants {
    public static final long FIVE_MINUTES_MILLIS = 300000;
    public static final long FIVE_SECONDS_MILLIS = 5000;
    public static final long HALF_HOUR_MILLIS = 1800000;
    public static final long ONE_DAY_MILLIS = 86400000;
    public static final long ONE_HOUR_MILLIS = 3600000;
    public static final long ONE_MINUTE_MILLIS = 60000;
    public static final long ONE_SECOND_MILLIS = 1000;
    public static final long THREE_MINUTES_MILLIS = 180000;
    public static final long TWENTY_FOUR_HOURS_MILLIS = 86400000;
    public static final long TWO_HOURS_MILLIS = 7200000;
}
