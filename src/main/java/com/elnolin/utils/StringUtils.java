package com.elnolin.utils;

/**
 * 字符串工具，沿用 commons-lang3 的判断，另加 nullToEmpty。
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * null 转为空字符串，其他原样返回
     */
    public static String nullToEmpty(String source) {
        return source == null ? EMPTY : source;
    }
}
