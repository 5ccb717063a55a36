/*
 * Holds one string, fixed at construction and read by getRetrunStr. Every IBind method is a no-op:
 * the getters and cloneBind return null, and the setters and doTrimBind change nothing.
 */
package com.elnolin.core;

import java.io.Serializable;

public class Bind implements IBind,Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * Final field, so it keeps the constructor's value for the object's lifetime.
     */
    private final String retrunStr;

    public Bind(String retrunStr){
        this.retrunStr = retrunStr;
    }

    @Override
    public Object get(String propertyName) {
        return null;
    }

    @Override
    public void set(String propertyName, Object value) {

    }

    @Override
    public String getString(String propertyName) {
        return null;
    }

    @Override
    public void setString(String propertyName, String value) {

    }

    @Override
    public Object cloneBind() {
        return null;
    }

    @Override
    public void doTrimBind() {

    }

    public String getRetrunStr() {
        return retrunStr;
    }
}
