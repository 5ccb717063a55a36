/*
 * Stores a string in shared preferences and reads back any stored value by key.
 */
package com.elnolin.utils;

import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class ShareUtils {

    private ShareUtils() {
    }

    public static void updateValue(SharedPreferences sp, String key, String value) {
        // commit writes synchronously and blocks until the write is done.
        sp.edit().putString(key, value).commit();
    }

    public static Object getValue(SharedPreferences sp, String key) {
        // Returns the stored object with its own type, or null when the key is absent.
        return sp.getAll().get(key);
    }
}
