/*
 * Maps an attachment to the ATTACHMENT table. processContentValues writes the five fields under
 * the column-name constants, and doInit reads them back from a Cursor row after the base class has
 * read its own columns. Both directions use the same constants, so renaming one changes the write
 * and the read together.
 */
package com.elnolin.eatery.system.bo.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

public abstract class BaseAttachment extends BaseDiff {

    public static final String TABLE_NAME = "ATTACHMENT";

    public static final String PATH = "PATH";

    public static final String VALIDATECODE = "VALIDATECODE";

    public static final String TABLENAME = "TABLENAME";

    public static final String MAINID = "MAINID";

    public static final String SERVER = "SERVER";


    private static final long serialVersionUID = 1L;

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    private String validateCode;

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    /**
     * This field is stored in the TABLENAME column and has only a setter here. getTableName
     * returns the fixed ATTACHMENT name, not this value.
     */
    private String tableName;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    private String mainId;

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    private String server;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    @Override
    protected void processContentValues(ContentValues values) {
        this.put(values, PATH, this.path);
        this.put(values, VALIDATECODE, this.validateCode);
        this.put(values, TABLENAME, this.tableName);
        this.put(values, MAINID, this.mainId);
        this.put(values, SERVER, this.server);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }


    /**
     * Every listed column must be in the cursor's projection; getColumnIndex returns -1 for a
     * column it does not find.
     */
    protected void doInit(Cursor cursor) {
        super.doInit(cursor);
        this.path = cursor.getString(cursor.getColumnIndex(PATH));

        this.validateCode = cursor.getString(cursor.getColumnIndex(VALIDATECODE));

        this.tableName = cursor.getString(cursor.getColumnIndex(TABLENAME));

        this.mainId = cursor.getString(cursor.getColumnIndex(MAINID));

        this.server = cursor.getString(cursor.getColumnIndex(SERVER));

    }

}
