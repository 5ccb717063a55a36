/*
 * Immutable event carrying a key and a background-type string, both fixed at construction and
 * exposed through getters.
 */
package com.elnolin.event;

public class ChangeBackGroundEvent {
    private final String key;

    private final String backGroundType;

    public ChangeBackGroundEvent(String key,String backGroundType) {
        this.key = key;
        this.backGroundType = backGroundType;
    }

    public String getKey() {
        return key;
    }

    public String getBackGroundType() {
        return backGroundType;
    }
}
