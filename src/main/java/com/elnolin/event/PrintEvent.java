/*
 * Immutable event carrying one string key fixed at construction.
 */
package com.elnolin.event;

public class PrintEvent {

    private final String key;

    public PrintEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
