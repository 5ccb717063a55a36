/*
 * Immutable event with both fields set once; width travels as a String, so receivers parse it if
 * they need a number.
 */
package com.elnolin.event;

/**
 * 选择打印纸宽度：key 为目标界面，width 为选中的宽度。
 */
public class SelectWidthEvent {
    private final String key;

    private final String width;

    public SelectWidthEvent(String key, String width) {
        this.key = key;
        this.width = width;
    }

    public String getKey() {
        return key;
    }

    public String getWidth() {
        return width;
    }
}
