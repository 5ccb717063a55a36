/*
 * Sleeps without throwing a checked exception.
 */
package com.elnolin.utils;

/**
 * 线程休眠，中断时恢复中断标志后返回。
 */
public class SleepUtils {

    private SleepUtils() {
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restoring the flag lets callers still see the interrupt and stop.
            Thread.currentThread().interrupt();
        }
    }
}
