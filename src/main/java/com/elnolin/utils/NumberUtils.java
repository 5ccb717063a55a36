/*
 * Static number helpers: formatting to fixed patterns that tolerates null, rounding to two
 * decimals or to whole numbers, null-to-zero conversion, a tolerance test for zero, and regex
 * checks for integer and decimal strings. Every format method returns "0" for null, and isNumber
 * strips commas and spaces before matching.
 */
package com.elnolin.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 数字相关工具类
 *
 */
public final class NumberUtils
{

    /**
     * 小数百分点
     */
    private static final double FLOOR         = 0.5d;
    /**
     * 小数位数
     */
    private static final int    PERCENT       = 100;
    /**
     * 可接受的误差
     */
    public static final double ZERO         = 0.00001d;
    /**
     * 数字匹配
     */
    private static final Pattern PATTERN_NUMBER       = Pattern.compile("^\\d*[.]?\\d*$");
    /**
     * 数字匹配
     */
    private static final Pattern PATTERN_DIGIT      = Pattern.compile("^-?[1-9]\\d*$");
    /**
     * 金额精度
     */
    private static final NumberFormat FLOAT_FORMAT  = new DecimalFormat("#.00");
    /**
     * 金额精度
     */
    private static final NumberFormat NUMBER_FORMAT = new DecimalFormat("#");
    /**
     * 金额精度2
     */
    private static final NumberFormat NUMBER_FORMAT2 = new DecimalFormat("#,##0.00");

    /**
     * The pattern "#.00" always prints two decimals but no leading zero, so 0.5 becomes ".50" and
     * 3.14159 becomes "3.14".
     */
    public static String format(Float amount)
    {
        String result = "0";
        if (amount != null)
        {
            result = FLOAT_FORMAT.format(amount);
        }
        return result;
    }

    public static String format(Double amount)
    {
        String result = "0";
        if (amount != null)
        {
            result = FLOAT_FORMAT.format(amount);
        }
        return result;
    }

    /**
     * Whole-number pattern without grouping, so 1234567 gives "1234567".
     */
    public static String format(Integer number)
    {
        String result = "0";
        if (number != null)
        {
            result = NUMBER_FORMAT.format(number);
        }

        return result;
    }

    public static String format(Long number)
    {
        String result = "0";
        if (number != null)
        {
            result = NUMBER_FORMAT.format(number);
        }

        return result;
    }
    
    /**
     * Grouped with two decimals, so 1234.5 gives "1,234.50".
     */
    public static String format2(Double number)
    {
        String result = "0";
        if (number != null)
        {
            result = NUMBER_FORMAT2.format(number);
        }
        
        return result;
    }

    private NumberUtils()
    {
    }

    /**
     * 四舍五入
     */
    public static Double round(Double number)
    {
        // Scales to hundredths, adds 0.5 and floors: 1.236 gives floor(124.1) = 124, which becomes
        // 1.24. A null argument throws NullPointerException when unboxed.
        return Math.floor(number * PERCENT + FLOOR) / PERCENT;
    }

    /**
     * 不带小数点的四舍五入
     */
    public static Double roundLong(Double number)
    {
        // Halves round upward: 2.5 gives floor(3.0) = 3, and -2.5 gives floor(-2.0) = -2.
        return Math.floor(number + FLOOR);
    }

    public static double nullToZero(Double source)
    {
        double result = 0d;
        if (source != null)
        {
            result = source.doubleValue();
        }
        return result;
    }

    public static Double nullToZero(Short source)
    {
        Double result = 0d;
        if (source != null)
        {
            result = source.doubleValue();
        }
        return result;
    }

    public static Double nullToZero(Integer source)
    {
        Double result = 0d;
        if (source != null)
        {
            result = source.doubleValue();
        }
        return result;
    }

    public static Double add(Double a, Double b)
    {
        // A null operand counts as 0, so add(null, 2.0) is 2.0.
        return nullToZero(a) + nullToZero(b);
    }

    public static boolean isZero(double d)
    {
        // True for magnitudes below 0.00001, such as 0.000001.
        return Math.abs(d) < ZERO;
    }

    /**
     * Accepts integers, optionally negative, with no leading zero: "-12" and "7" pass, while "0",
     * "07" and "1.5" fail.
     */
    public static boolean isDigit(String source)
    {
        boolean result = false;
        if (source != null && source.length() != 0)
        {
            Matcher m = PATTERN_DIGIT.matcher(source);
            if (m.find())
            {
                result = true;
            }
        }
        return result;
    }

    private static String preProcess(String source)
    {
        String result = null;
        if (source != null)
        {
            // Drops every comma and space, so grouped input such as "1,000.5" can match.
            result = source.replaceAll(",", "").replaceAll(" ", "");
        }
        return result;
    }

    /**
     * After cleaning, the text must be digits with at most one dot: "1,000.5" becomes "1000.5" and
     * passes, "012" fails on its leading zero, "0" passes, and "." fails because nothing follows
     * the dot.
     */
    public static boolean isNumber(String source)
    {
        boolean result = false;
        if (source != null && source.length() != 0)
        {
            String first = preProcess(source);
            Matcher m = PATTERN_NUMBER.matcher(first);
            if (m.find())
            {
                int split = first.indexOf('.');
                if (split != -1)
                {
                    first = first.substring(0, split);
                }
                // An empty integer part, as in ".5", counts as a number when digits follow the dot.
                if (first == null || first.length() == 0)
                {
                	// split is the index of the dot (0 for ".5"), so at least one character must
                	// follow it; with no dot split is -1, so the cleaned text only has to be
                	// non-empty, and " " fails.
                	result = preProcess(source).length() > split + 1;
                }
                else
                {
                	result = first.length() <= 1 || !first.startsWith("0");
                }
            }
        }
        return result;
    }
}
