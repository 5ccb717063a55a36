/*
 * Immutable event carrying a key and a message string.
 */
package com.elnolin.event;

public class SettingChangeEvent {

    private final String key;

    private final String errMessage;

    /**
     * When only a key is given, the key is also returned as the error message.
     */
    public SettingChangeEvent(String key) {
        this.key = key;
        this.errMessage = key;
    }

    public SettingChangeEvent(String key, String message) {
        this.key = key;
        this.errMessage = message;
    }

    public String getKey() {
        return key;
    }

    public String getErrMessage() {
        return errMessage;
    }
}
