/*
 * Immutable event pairing a caller-supplied key with an IBind object; unlike EditItemChangedEvent,
 * it has no constructor that derives the key.
 */
package com.elnolin.event;

import com.elnolin.core.IBind;

public class ItemEditChangedEvent {

    private final String key;

    private final IBind bindObject;

    public ItemEditChangedEvent(String key, IBind bindObject) {
        this.key = key;

        this.bindObject = bindObject;
    }

    public String getKey() {
        return key;
    }

    public IBind getBindObject() {
        return bindObject;
    }
}
