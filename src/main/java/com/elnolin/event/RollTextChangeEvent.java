/*
 * Immutable event carrying one string key fixed at construction.
 */
package com.elnolin.event;

public class RollTextChangeEvent {
    private final String key;

    public RollTextChangeEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
