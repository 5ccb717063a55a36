/*
 * Single-method error logging contract; ClassLog implements it and LogFactory returns it.
 */
package com.elnolin.listener;

public interface ILog {
    void e(String method, Throwable e);
}
