/*
 * Immutable event carrying one string key fixed at construction.
 */
package com.elnolin.event;

public class ShowPageEvent {
    private final String key;
    public ShowPageEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
