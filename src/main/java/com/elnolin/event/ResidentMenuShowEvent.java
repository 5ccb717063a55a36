/*
 * Immutable event holding only a key. The single constant is one expected value, but any string is
 * accepted.
 */
package com.elnolin.event;

/**
 * 显示常驻菜单。
 */
public class ResidentMenuShowEvent {
    public static final String RESIDENT_MENU_SHOW_LEFT = "RESIDENT_MENU_SHOW_LEFT";

    private final String key;

    public ResidentMenuShowEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
