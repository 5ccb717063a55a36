/*
 * Event carrying a key and an error message, with three predefined keys for timeouts and dialog
 * errors.
 */
package com.elnolin.event;

public class BizExceptionEvent {
    public static final String SESSION_TIME_OUT = "session_time_out";

    public static final String NO_TOUCH_TIME_OUT = "no_touch_time_out";
    public static final String SHOW_DIALOG_EXCEPTION = "show_dialog_exception";

    private final String key;

    private final String errMessage;

    /**
     * When only a key is given, the key doubles as the error message.
     */
    public BizExceptionEvent(String key) {
        this.key = key;
        this.errMessage = key;
    }

    public BizExceptionEvent(String key, String message) {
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
