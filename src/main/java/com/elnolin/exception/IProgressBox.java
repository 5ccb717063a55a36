/*
 * Contract for a progress indicator that callers can show and hide.
 */
package com.elnolin.exception;

public interface IProgressBox {
    /**
     * 显示进度框
     */
    void show();

    /**
     * 隐藏进度框
     */
    void hide();
}
