/*
 * Decides whether two instants fall on the same calendar day. Timestamps become Calendar objects
 * in the device's default time zone, so the day boundary follows that zone, and the check compares
 * year and day of year.
 */
package com.to.base.common;

import java.util.Calendar;

public class DateUtil {
    /**
     * 比较两个时间戳是否是同一天
     */
    public static boolean isSameDay(long date1, long date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(date2);

        return isSameDay(calendar1, calendar2);
    }
    /**
     * Either argument being null gives false. YEAR and DAY_OF_YEAR are compared together, so day
     * 10 of one year never matches day 10 of another.
     */
    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        if (calendar1 == null || calendar2 == null) {
            return false;
        }

        int year1 = calendar1.get(Calendar.YEAR);
        int dayOfYear1 = calendar1.get(Calendar.DAY_OF_YEAR);

        int year2 = calendar2.get(Calendar.YEAR);
        int dayOfYear2 = calendar2.get(Calendar.DAY_OF_YEAR);

        return year1 == year2 && dayOfYear1 == dayOfYear2;
    }
}
