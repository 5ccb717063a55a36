/*
 * Offers shared date formats and helpers that shift the current time by whole days or print a date
 * and time.
 */
package com.elnolin.utils;

import org.apache.commons.lang3.time.FastDateFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * FastDateFormat is thread-safe, so these formats can be shared statics.
     */
    public static final FastDateFormat SHORT_TIME_FORMAT = FastDateFormat.getInstance("HH:mm:ss");

    public static final FastDateFormat DATETIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    public static final FastDateFormat DATETIME_FORMAT2 = FastDateFormat.getInstance("yyyy-MM-dd HH:mm");

    private DateUtils() {
    }

    /**
     * 当前时间加上若干天，负数为之前
     */
    public static Date addDate(int days) {
        // Uses the default time zone and locale, and add rolls over the month and year as needed.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static String toDateTimeString(Date date) {
        return DATETIME_FORMAT.format(date);
    }
}
