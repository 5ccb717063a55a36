/*
 * Validation guards that each throw a BizValidateException carrying the caller's message when the
 * check fails, and return quietly otherwise.
 */
package com.elnolin.core;

import com.elnolin.exception.BizValidateException;

import org.apache.commons.lang3.StringUtils;

public class Assert {

    public static void notNull(Object source, String message) {
        if (source == null) {
            throw new BizValidateException(message);
        }
    }

    public static void hasLength(String source, String message) {
        // isBlank rejects null, empty and whitespace-only strings, so "  " fails here.
        if (StringUtils.isBlank(source)) {
            throw new BizValidateException(message);
        }
    }

    public static void isTrue(boolean b, String message) {
        if (!b) {
            throw new BizValidateException(message);
        }
    }
}
