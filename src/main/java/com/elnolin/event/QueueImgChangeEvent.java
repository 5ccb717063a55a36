/*
 * Immutable event with both fields fixed at construction; obj is typed as Object, so receivers
 * cast it after a null check.
 */
package com.elnolin.event;

/**
 * 查询结果中选中的排队单变化：key 加上选中的对象（可为空）。
 */
public class QueueImgChangeEvent {
    private final String key;

    private final Object obj;

    public QueueImgChangeEvent(String key, Object obj) {
        this.key = key;
        this.obj = obj;
    }

    public String getKey() {
        return key;
    }

    public Object getObj() {
        return obj;
    }
}
