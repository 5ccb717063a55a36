/*
 * Maps login user fields (employee id, name, user name and password) to the LOGINUSERDTO table.
 * processContentValues and doInit each call the superclass first so that BaseDiff's columns are
 * handled, and then handle four columns keyed by the constants below. The same constant names each
 * column on write and on read. cloneBind returns null for this class and for LoginUserDTO.
 */
package com.elnolin.dto.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

/**
 * 实体类.<br>
 */
public class LoginUserBaseDTO extends BaseDiff {

    /**
     * 用户密码
     */
    private String pwd;

    /**
     * 关联的店员id
     * */
    private String employeeId;
    /**
     * 店员名称
     * */
    private String name;
    /**
     * 用户名
     * */
    private String userName;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private static final long serialVersionUID = 1L;
    /*
     * 表名
     */

    public static final String TABLE_NAME = "LOGINUSERDTO";

    @Override
    protected void processContentValues(ContentValues cv) {
        // Calling super first lets BaseDiff add its own columns before these four.
        super.processContentValues(cv);
        put(cv, EMPLOYEEID,employeeId);
        put(cv, NAME, name);
        put(cv, USERNAME, userName);
        put(cv, PWD,pwd);

    }

    @Override
    protected void doInit(Cursor cursor) {
        super.doInit(cursor);
        // Each name here must match a column written in processContentValues, or the read finds a
        // different column.
        this.employeeId  = cursor.getString(cursor.getColumnIndex(EMPLOYEEID));
        this.name= cursor.getString(cursor.getColumnIndex(NAME));
        this.userName = cursor.getString(cursor.getColumnIndex(USERNAME));
        this.pwd = cursor.getString(cursor.getColumnIndex(PWD));

    }

    public static final String EMPLOYEEID = "EMPLOYEEID";
    public static final String NAME = "NAME";
    public static final String USERNAME = "USERNAME";
    public static final String PWD = "PWD";
    @Override
    public String getTableName() {
        // This literal equals TABLE_NAME, so a table rename has to change both.
        return "LOGINUSERDTO";
    }

    @Override
    public Object cloneBind() {
        // Returns null, so callers of cloneBind get no copy from this type.
        return null;
    }
}
