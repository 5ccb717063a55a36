/*
 * Immutable event carrying one string key, fixed when it is constructed.
 */
package com.elnolin.event;

public class ConnectEvent {

    private final String key;

    public ConnectEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
