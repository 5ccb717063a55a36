/*
 * Throttles actions per key by running the callback only when at least SPLIT_TIME has passed since
 * that key last ran.
 */
package com.elnolin.utils;

import com.elnolin.core.IRepeatCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止重复操作：同一 key 在间隔内只执行一次。
 */
public class RepeatUtils {

    /**
     * 间隔（毫秒）
     */
    private static final long SPLIT_TIME = 1000;

    private static final Map<String, Long> lastTimeMap = new HashMap<String, Long>();

    private RepeatUtils() {
    }

    public static void doOnce(String key, long time, IRepeatCallback callback) {
        synchronized (lastTimeMap) {
            Long lastTime = lastTimeMap.get(key);
            // With lastTime 5000, a time of 5800 gives a gap of 800, which is under 1000 and is
            // skipped; a time of 6000 runs.
            if (lastTime != null && time - lastTime < SPLIT_TIME) {
                return;
            }
            // The time is recorded before the callback runs, so a callback that throws still
            // blocks repeats.
            lastTimeMap.put(key, time);
        }
        // Runs outside the lock, so a slow callback does not hold up other keys.
        callback.execute();
    }
}
