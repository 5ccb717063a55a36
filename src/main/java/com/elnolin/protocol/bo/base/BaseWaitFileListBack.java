/*
 * Maps one WAITFILELISTBACK row with the same three fields and column names as the WAITFILELIST
 * mapping. processContentValues puts file name, server and start time under those constants, and
 * doInit calls the parent's doInit before reading them from a Cursor. Only the table name differs.
 */
package com.elnolin.protocol.bo.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

public abstract class BaseWaitFileListBack extends BaseDiff {
    private static final long serialVersionUID = 1L;
    
    public static final String TABLE_NAME = "WAITFILELISTBACK";
    public static final String FILENAME = "FILENAME";
    public static final String SERVER = "SERVER";
    public static final String FROMTIME = "FROMTIME";
    
    private String fileName;
    private String server;
    private Long fromTime;
    
    public String getFileName() {
        return this.fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String getServer() {
        return this.server;
    }
    public void setServer(String server) {
        this.server = server;
    }
    public Long getFromTime() {
        return this.fromTime;
    }
    public void setFromTime(Long fromTime) {
        this.fromTime = fromTime;
    }
    /**
     * Keys come from the column constants, so a rename must change the constant rather than this
     * method.
     */
    protected void processContentValues(ContentValues values) {
        put(values, FILENAME, this.fileName);
        put(values, SERVER, this.server);
        put(values, FROMTIME, this.fromTime);
    }
    public String getTableName() {
        return TABLE_NAME;
    }
    
    protected void doInit(Cursor c) {
        super.doInit(c);
        // Every column read here must be in the cursor's projection, because getColumnIndex
        // returns -1 for a missing one.
        fileName = c.getString(c.getColumnIndex(FILENAME));
        server = c.getString(c.getColumnIndex(SERVER));
        // The primitive from getLong is boxed, so fromTime is set to a non-null value on every
        // load.
        fromTime = c.getLong(c.getColumnIndex(FROMTIME));
    }
}
