/*
 * Immutable event pairing a key with an IBind object.
 */
package com.elnolin.event;

import com.elnolin.core.IBind;

public class EditItemChangedEvent {

    private final String key;

    private final IBind bindObject;

    /**
     * The key is the object's simple class name, so an Attachment gives "Attachment"; a null
     * object throws NullPointerException here.
     */
    public EditItemChangedEvent(IBind bindObject) {
        this.key = bindObject.getClass().getSimpleName();
        this.bindObject = bindObject;
    }

    public EditItemChangedEvent(String key, IBind bindObject) {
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
