/*
 * Maps one WAITSENDRECORD row carrying a name, a source id, a target id, an update time and a
 * source version. processContentValues puts these five fields under their column constants. doInit
 * calls the parent's doInit, then reads the same five columns from a Cursor. getTableName names
 * the table, and cloneByWait in the subclass of the WAITSENDRECORD2 mapping copies from these
 * getters.
 */
package com.elnolin.protocol.bo.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

public abstract class BaseWaitSendRecord extends BaseDiff {
    private static final long serialVersionUID = 1L;
    
    public static final String TABLE_NAME = "WAITSENDRECORD";
    public static final String NAME = "NAME";
    public static final String SOURCEID = "SOURCEID";
    public static final String TARGETID = "TARGETID";
    public static final String UPDATETIME = "UPDATETIME";
    public static final String SOURCEVER = "SOURCEVER";

    private String name;
    private String sourceId;
    private String targetId;
    private Long updateTime;
    /**
     * An Integer, so it can be null when set by hand; after doInit it always holds the boxed
     * result of getInt.
     */
    private Integer sourceVer;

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
    /**
     * Each put uses the column constant as the key, so the set of keys written is exactly the five
     * declared columns.
     */
    protected void processContentValues(ContentValues values) {
        put(values, NAME, this.name);
        put(values, SOURCEID, this.sourceId);
        put(values, TARGETID, this.targetId);
        put(values, UPDATETIME, this.updateTime);
        put(values, SOURCEVER, this.sourceVer);
    }
    
    public String getTableName() {
        return TABLE_NAME;
    }
    
    /**
     * All five columns must be present in the cursor, since getColumnIndex returns -1 for any
     * column it lacks.
     */
    protected void doInit(Cursor c) {
        super.doInit(c);
        name       = c.getString(c.getColumnIndex(NAME));
        sourceId = c.getString(c.getColumnIndex(SOURCEID));
        targetId       = c.getString(c.getColumnIndex(TARGETID));
        // getLong and getInt return primitives, so updateTime and sourceVer are never null after a
        // load, unlike values set through the setters.
        updateTime = c.getLong(c.getColumnIndex(UPDATETIME));
        sourceVer = c.getInt(c.getColumnIndex(SOURCEVER));
    }
	public Integer getSourceVer() {
		return sourceVer;
	}
	public void setSourceVer(Integer sourceVer) {
		this.sourceVer = sourceVer;
	}
    private String message;

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
