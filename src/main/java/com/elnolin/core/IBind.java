/*
 * Property access by name, raw or as strings, plus cloneBind and doTrimBind.
 */
package com.elnolin.core;

/**
 * 按属性名读写对象的值
 */
public interface IBind {

    Object get(String propertyName);

    void set(String propertyName, Object value);

    String getString(String propertyName);

    void setString(String propertyName, String value);

    Object cloneBind();

    void doTrimBind();
}
