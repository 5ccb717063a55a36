/*
 * Immutable event pairing a string key with a list of IBind objects. The list is kept as passed,
 * so later changes by the caller show through getDataObject.
 */
package com.elnolin.event;

import com.elnolin.core.IBind;

import java.util.List;

public class ActivityResutEvent {

    private final String key;

    private final List<IBind> dataObject;

    public ActivityResutEvent(String key, List<IBind> object) {
        this.key = key;
        this.dataObject = object;
    }

    public String getKey() {

        return key;
    }

    public List<IBind> getDataObject() {
        return dataObject;
    }
}
