/*
 * Immutable event carrying one string key fixed at construction.
 */
package com.elnolin.event;

public class ShopNameChangeEvent {
    private final String key;

    public ShopNameChangeEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
