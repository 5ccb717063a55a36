/*
 * Immutable event pairing a key with the deleted object, typed only as Object, so receivers cast
 * it themselves.
 */
package com.elnolin.event;

/**
 * 排队单删除事件：key 加上被删除的对象。
 */
public class QueueDeleteEvent {
    private final String key;

    private final Object obj;

    public QueueDeleteEvent(String key, Object obj) {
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
