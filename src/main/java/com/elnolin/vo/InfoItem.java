/*
 * Immutable log entry that captures its own time stamp when built; only getters follow.
 */
package com.elnolin.vo;

import com.elnolin.utils.DateUtils;

import java.util.Date;

public class InfoItem {
    public static final short LEVEL_INFO = 1;
    public static final short LEVEL_WARN = 2;
    public static final short LEVEL_ERROR = 3;

    private short level;

    private String time;

    private String message;

    /**
     * The level is stored as given and is not checked against the three constants.
     */
    public InfoItem(short level, String message) {
        this.level = level;
        // The time is taken when the item is built, not when it is displayed.
        this.time = DateUtils.SHORT_TIME_FORMAT.format(new Date());
        this.message = message;
    }


    public short getLevel() {
        return level;
    }

    public String getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

}
