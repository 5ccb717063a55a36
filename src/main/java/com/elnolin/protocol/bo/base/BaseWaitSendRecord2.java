/*
 * Maps one WAITSENDRECORD2 row with the same five fields as the WAITSENDRECORD mapping plus a
 * message column. processContentValues puts all six fields under their column constants. doInit
 * calls the parent's doInit, then reads all six from a Cursor. The MESSAGE constant and its field
 * are declared near the end, but being a static constant and an instance field they are usable
 * throughout.
 */
package com.elnolin.protocol.bo.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

public abstract class BaseWaitSendRecord2 extends BaseDiff {
    private static final long serialVersionUID = 1L;

    public static final String  TABLE_NAME = "WAITSENDRECORD2";
    public static final String  NAME       = "NAME";
    public static final String  SOURCEID   = "SOURCEID";
    public static final String  TARGETID   = "TARGETID";
    public static final String  UPDATETIME = "UPDATETIME";
    public static final String  SOURCEVER  = "SOURCEVER";

    private              String  name;
    private              String  sourceId ;
    private              String  targetId ;
    private              Long    updateTime;
    private              Integer sourceVer;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    protected void processContentValues(ContentValues values) {
        put(values, NAME, this.name);
        put(values, SOURCEID, this.sourceId);
        put(values, TARGETID, this.targetId);
        put(values, UPDATETIME, this.updateTime);
        put(values, SOURCEVER, this.sourceVer);
        // Unlike the other fields, message is read straight from the field instead of through
        // this. qualification; both forms name the same field.
        put(values, MESSAGE, message);
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * The cursor must contain all six columns, MESSAGE included, because getColumnIndex gives -1
     * for a missing one.
     */
    protected void doInit(Cursor c) {
        super.doInit(c);
        name = c.getString(c.getColumnIndex(NAME));
        sourceId = c.getString(c.getColumnIndex(SOURCEID));
        targetId = c.getString(c.getColumnIndex(TARGETID));
        // Primitive getters mean updateTime and sourceVer come back non-null after loading, while
        // name, sourceId, targetId and message can stay null.
        updateTime = c.getLong(c.getColumnIndex(UPDATETIME));
        sourceVer = c.getInt(c.getColumnIndex(SOURCEVER));
        message = c.getString(c.getColumnIndex(MESSAGE));
    }

    public Integer getSourceVer() {
        return sourceVer;
    }

    public void setSourceVer(Integer sourceVer) {
        this.sourceVer = sourceVer;
    }

    /**
     * Declared after its first use, which is legal in Java for a static constant referenced from
     * instance methods.
     */
    public static final String MESSAGE = "MESSAGE";

    private String message;

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
