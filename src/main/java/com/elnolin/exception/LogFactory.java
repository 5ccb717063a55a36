/*
 * Hands out ILog instances; each call builds a new ClassLog for clazz.
 */
package com.elnolin.exception;

import com.elnolin.listener.ILog;

public class LogFactory {

    public static ILog getLog(Class clazz) {
        return new ClassLog(clazz);
    }
}
