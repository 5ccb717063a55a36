/*
 * Forwards arrayToList to ConvertUtils, so both give the same list for the same array.
 */
package com.elnolin.utils;

import java.util.List;

/**
 * 数组工具
 */
public class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * 同 ConvertUtils.arrayToList
     */
    public static <T> List<T> arrayToList(T[] params) {
        return ConvertUtils.arrayToList(params);
    }
}
