/*
 * Pairs an IChangeObject with an update timestamp. getKey delegates to the wrapped object's getId,
 * so a null object makes getKey throw NullPointerException.
 */
package com.elnolin.core;

import com.elnolin.listener.IChangeObject;

public class ChangedObject<T extends IChangeObject> {

    private Long updateTime;

    private T object;

    public ChangedObject(Long updateTime,T object){
        this.updateTime = updateTime;
        this.object = object;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public T getObject() {
        return object;
    }

    public String getKey(){
        return this.object.getId();
    }

}
