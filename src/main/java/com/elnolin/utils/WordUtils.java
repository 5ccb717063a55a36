/*
 * Validates text as an IPv4 address, number, email or date, and measures or cuts text by a width
 * that counts each char below 128 as 1 and any other char as 2. Each check uses matches, so the
 * whole string must fit, and each check returns false for null.
 */
package com.elnolin.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * 文本校验与按字数（汉字等非 ASCII 字符算 2）截取。
 */
public class WordUtils {

    /**
     * Each octet must be 0 to 255 with no leading zeros, so "01" or "256" fails.
     */
    private static final Pattern IP = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /**
     * Takes an optional sign and needs digits on both sides of any dot, so ".5", "5." and
     * exponents fail.
     */
    private static final Pattern DOUBLE = Pattern.compile("[-+]?\\d+(\\.\\d+)?");

    /**
     * Needs at least one dot after the @, so a domain with no dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    private WordUtils() {
    }

    public static boolean isIp(String source) {
        return source != null && IP.matcher(source).matches();
    }

    public static boolean isDouble(String source) {
        return source != null && DOUBLE.matcher(source).matches();
    }

    public static boolean isEmail(String source) {
        return source != null && EMAIL.matcher(source).matches();
    }

    /**
     * 是否为 yyyy-MM-dd 格式的日期
     */
    public static boolean isValidDate(String source) {
        if (source == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing rejects out-of-range parts, such as month 13, instead of rolling them
        // over.
        format.setLenient(false);
        try {
            ParsePosition position = new ParsePosition(0);
            // parse with a ParsePosition returns null on failure instead of throwing; the index
            // check also rejects trailing text. Both cases become the exception that is caught
            // below.
            if (format.parse(source, position) == null || position.getIndex() != source.length()) {
                throw new ParseException(source, position.getIndex());
            }
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 字数：ASCII 字符算 1，其他算 2
     */
    public static int getWordCount(String source) {
        if (source == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < source.length(); i++) {
            // Counts per UTF-16 char, so a surrogate pair counts as 4. For example, "ab中" counts 1
            // + 1 + 2 = 4.
            count += source.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }

    /**
     * 截取不超过 length 个字数的前缀
     */
    public static String substring(String source, int length) {
        if (source == null) {
            return null;
        }
        int count = 0;
        for (int i = 0; i < source.length(); i++) {
            count += source.charAt(i) < 128 ? 1 : 2;
            // Cuts before the char that would go over the limit. For "ab中c" with length 3, the
            // count reaches 4 at 中, so "ab" is returned.
            if (count > length) {
                return source.substring(0, i);
            }
        }
        return source;
    }
}
