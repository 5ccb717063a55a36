/*
 * Single-method contract; IAfterReloadable extends it without adding methods.
 */
package com.elnolin.listener;

public interface IReloadable {
    /**
     * 用于重新加载变量
     */
    public void reload();
}
