/*
 * Converts between strings and dates, numbers, clock times and screen units through static helpers
 * that share one set of format objects. Date and number formats are built once and reused. The
 * FastDateFormat fields are used directly, while the single SimpleDateFormat is locked during
 * parsing because it keeps state between calls. String-to-number methods first strip commas and
 * spaces and then fall back to zero on bad input. Decimal rounding goes through BigDecimal.
 */
package com.elnolin.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * 转换类
 */
public class ConvertUtils {

    /******** 默认舍入方式 ********/
    private static final int DEFAULT_ROUND = 4;

    /******** 默认控件字符长度 ********/
    private final static int defaultLenth = 50;

    /**
     * Used only by toDate, where each parse runs inside a synchronized block on this instance
     * because SimpleDateFormat keeps mutable parse state.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");

    private static final FastDateFormat df = FastDateFormat.getInstance("yyyy-MM-dd");

    private static final FastDateFormat tf = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    /**
     * Characters outside A–Z and a–z, such as 年, are printed as literal text between the date and
     * time numbers.
     */
    private static final FastDateFormat print = FastDateFormat.getInstance("yyyy年MM月dd日 HH:mm:ss领取");

    private static final FastDateFormat taf = FastDateFormat.getInstance("yyyy-MM-dd HH:mm");

    /**
     * No grouping and no fraction digits, so 1234567 prints as "1234567".
     */
    private static final NumberFormat nf = new DecimalFormat("####");

    /**
     * Grouped with two fixed decimals, so 1234.5 prints as "1,234.50".
     */
    private static final NumberFormat nf2 = new DecimalFormat("#,##0.00");

    private ConvertUtils() {
    }

    public static String toString(Date date) {
        return df.format(date);
    }

    public static String toString(Calendar date) {
        return df.format(date);
    }

    public static String toString(Long source) {
        return source == null ? "" : nf.format(source);
    }

    public static String toString(Integer source) {
        return source == null ? "" : nf.format(source);
    }

    public static String toString(Short source) {
        return source == null ? "" : nf.format(source);
    }

    /**
     * Null yields "0.00", whereas the integer overloads return an empty string for null.
     */
    public static String toString(Double source) {
        return source == null ? "0.00" : nf2.format(source);
    }

    public static Date toDate(String source) {
        Date date = null;
        // Blank input, including null, skips parsing and returns null. Text the pattern cannot
        // read also ends as null after the stack trace is printed.
        if (!org.apache.commons.lang3.StringUtils.isBlank(source)) {
            try {
                // The lock keeps concurrent callers from corrupting the shared parser's state.
                synchronized (SDF) {
                    date = SDF.parse(source);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static Short toShort(String source) {
        return org.apache.commons.lang3.math.NumberUtils
                .toShort(preProcess(source));
    }

    public static Integer toInteger(String source) {
        return org.apache.commons.lang3.math.NumberUtils
                .toInt(preProcess(source));
    }

    public static Long toLong(String source) {
        return org.apache.commons.lang3.math.NumberUtils
                .toLong(preProcess(source));
    }

    public static Double toDouble(String source) {
        return org.apache.commons.lang3.math.NumberUtils
                .toDouble(preProcess(source));
    }

    private static String preProcess(String source) {
        // Removes thousands separators and spaces, so "1, 234" reaches NumberUtils as "1234".
        // NumberUtils then returns 0 for null or for anything it still cannot parse.
        return source == null ? null : source.replaceAll(",", "").replaceAll(" ", "");
    }

    /**
     * 返回时间,日期格式
     *
     * @return 日期字符串
     */
    public static String toDateString(long time) {
        return df.format(time);
    }

    /**
     * 返回时间,时分秒格式
     *
     * @return 时间字符串
     */
    public static String toTimeString(long time) {
        return tf.format(time);
    }

    /**
     * 返回时间,时分格式
     *
     * @return 时间字符串
     */
    public static String toTimesString(long time) {
        return taf.format(time);
    }

    public static String toPrintTimesString(long time) {
        return print.format(time);
    }

    /**
     * 将人类可阅读的时间 字符串 转为 long 型
     *
     * @param dateStr
     * @param formatStr
     * @return
     */
    public static Long dateFormat_stringToLong(String dateStr, String formatStr) {
        Long l;
        // A new SimpleDateFormat is built on each call, so the caller's pattern needs no locking.
        // The result is epoch milliseconds in the default time zone, or null when parsing fails.
        SimpleDateFormat df = new SimpleDateFormat(formatStr);  //设置日期格式
        try {
            l = df.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            l = null;
        }
        return l;
    } // end of dateFormat_stringToLong

    /**
     * 按指定舍入方式保留几位小数
     *
     * @param d
     * @param scale
     * @param roundType
     * @return
     */
    public static double format(Double d, int scale, int roundType) {
        if (d == null) {
            return 0;
        }
        // new BigDecimal(double) keeps the exact binary value, so 2.675 is really slightly below
        // 2.675 and becomes 2.67 with HALF_UP at scale 2.
        BigDecimal bd = new BigDecimal(d.doubleValue());
        bd = bd.setScale(scale, roundType);
        return bd.doubleValue();
    }

    /**
     * 默认四舍五入保留几位小数
     *
     * @param d
     * @param scale
     * @return
     */
    public static double format(Double d, int scale) {
        // With HALF_UP, 2.5 at scale 0 becomes 3.0.
        return format(d, scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 是否超出最大文字长度
     *
     * @param value
     * @return
     */
    public static boolean isOverLenth(String value) {
        return isOverLenth(defaultLenth, value);
    }

    /**
     * 是否超出最大文字长度
     *
     * @param value
     * @return
     */
    public static boolean isOverLenth(int lenth, String value) {
        // Null is never over the limit. Otherwise the text is trimmed before WordUtils counts it
        // against lenth.
        if (value != null && WordUtils.getWordCount(value.trim()) > lenth) {
            return true;
        }
        return false;
    }

    /**
     * @param time
     * @return
     * @Description: (将time变成时间加:符号)
     */
    public static String getTimeStr(String time) {
        String s;
        if (org.apache.commons.lang3.StringUtils.isEmpty(time)) {
            s = "";
        } else {
            // The input is minutes since midnight, so "545" gives hour 9 and minute 5, printed as
            // "09:05". Non-numeric text throws NumberFormatException.
            Integer itime = Integer.valueOf(time);
            int hour = itime / 60;
            int minute = itime % 60;
            s = String.format("%s:%s", getTimeFormat(hour), getTimeFormat(minute));
        }
        return s;
    }

    /**
     * @param monthOrday 月或天的int类型，转换成至少双位
     * @return
     * @Description: (月或天的int类型，转换成至少双位)
     */
    @SuppressWarnings("StringFormatMatches")
    @SuppressLint("DefaultLocale")
    public static String getTimeFormat(int monthOrday) {
        // Pads to at least two digits, and larger values keep all their digits, so 125 stays
        // "125".
        return String.format("%02d", monthOrday);
    }

    /**
     * @param time 时间string09:00
     * @return
     * @Description: (时间string转换成int60)
     */
    public static int getTimeVal(String time) {
        int i;
        if (org.apache.commons.lang3.StringUtils.isEmpty(time)) {
            // An empty argument falls back to the current minute of the day from the default
            // calendar.
            Calendar calendar = Calendar.getInstance();
            i = calendar.get(Calendar.HOUR_OF_DAY) * 60
                    + calendar.get(Calendar.MINUTE);
        } else {
            String[] times = time.split(":");
            // Works as the inverse of getTimeStr: "09:00" gives 9*60+0 = 540. Text without a colon
            // makes times[1] throw.
            i = Integer.valueOf(times[0]) * 60 + Integer.valueOf(times[1]);
        }
        return i;
    }

    /**
     * dip转成px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 轉 dip
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse, so 5px at density 1.5 is about 3.33 and becomes 3.
        return (int) (pxValue / scale + 0.5f);
    }

    public static <T> List<T> arrayToList(T[] params) {
        List<T> result;

        // Null and empty arrays both give a new empty list. Otherwise the elements are copied in
        // order into a new ArrayList, so changing the list later does not touch the array.
        if (params == null || params.length == 0) {
            result = new ArrayList<T>();
        } else {
            result = new ArrayList<T>();
            for (T t : params) {
                result.add(t);
            }
        }
        return result;
    }

}
