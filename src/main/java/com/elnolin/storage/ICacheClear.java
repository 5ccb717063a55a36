/*
 * Callback that clears cached data for the given class.
 */
package com.elnolin.storage;

public interface ICacheClear {
    void clear(Class clazz);
}
