/*
 * Immutable event that carries a single string key, set once at construction.
 */
package com.elnolin.event;

public class BtnControlSelectEvent {

    private final String key;

    public BtnControlSelectEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
