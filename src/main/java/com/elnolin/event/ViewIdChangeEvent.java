/*
 * Immutable event carrying one string key fixed at construction.
 */
package com.elnolin.event;

public class ViewIdChangeEvent {

    private final String key;

    public ViewIdChangeEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
