package com.elnolin.exception;

import android.util.Log;

import com.elnolin.listener.ILog;

/**
 * Writes each error twice: a one-line summary under ZMLOG, and the full stack trace under
 * ZMDETAIL.
 */
public class ClassLog implements ILog {
    private static final String TAG_SIMPLE = "ZMLOG";
    private static final String TAG_DETAIL = "ZMDETAIL";
    private static final String E_FMT = "%s.%s : %s - %s";
    private static final String E_S_FMT = "%s - %s";
    private String className;

    public ClassLog(Class clazz) {
        className = clazz.getName();
    }

    /**
     * 写日志
     *
     * @param method 　发生异常的方法名
     * @param e      异常信息
     */
    @Override
    public void e(String method, Throwable e) {
        // For example "com.elnolin.A.save : java.io.IOException - timeout"; className is the fully
        // qualified name.
        Log.e(TAG_SIMPLE, String.format(E_FMT, className, method, e.getClass().getName(), e.getMessage()));
        Log.e(TAG_DETAIL, String.format(E_S_FMT, className, method), e);
    }
}
