/*
 * Binds three common columns, ID, ISVALID and LASTVER, between Java fields, SQLite rows and
 * name-keyed property access. The storage layer calls toContentValues, which writes the base
 * columns through processBaseContentValues and then the subclass columns through
 * processContentValues. It calls init to read the cursor's current row, and init delegates to the
 * overridable doInit. Subclasses such as BaseDiff extend doInit, doClone, get, set, getString,
 * setString and doTrimBind by handling their own names or fields and calling super, so each level
 * knows only its own columns.
 */
package com.elnolin.bo;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.core.IBind;
import com.elnolin.utils.ConvertUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * 所有实体的基类：主键 ID、是否有效 ISVALID 与版本号 LASTVER。
 * 存储层通过 toContentValues 与 init 读写一行数据，基础列总是由这里写入，子类只写自己的列。
 */
public abstract class Base implements IBind, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Short constants 1 and 0, of the same type as the isValid field.
     */
    public static final Short TRUE = 1;

    public static final Short FALSE = 0;

    /**
     * Column names used both as ContentValues keys and for cursor column lookups, so they must
     * match the table schema.
     */
    public static final String ID = "ID";
    public static final String ISVALID = "ISVALID";
    public static final String LASTVER = "LASTVER";

    private String id;

    private Short isValid;

    private Integer lastVer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Short getIsValid() {
        return isValid;
    }

    public void setIsValid(Short isValid) {
        this.isValid = isValid;
    }

    public Integer getLastVer() {
        return lastVer;
    }

    public void setLastVer(Integer lastVer) {
        this.lastVer = lastVer;
    }

    /**
     * 获得表名
     */
    @JsonIgnore
    public abstract String getTableName();

    /**
     * 将本类的列放入 ContentValues
     */
    protected abstract void processContentValues(ContentValues values);

    /**
     * 基础列
     */
    protected void processBaseContentValues(ContentValues values) {
        // A null field is put as a null value, so the column is written as NULL instead of being
        // left out.
        put(values, ID, id);
        put(values, ISVALID, isValid);
        put(values, LASTVER, lastVer);
    }

    /**
     * 存储层取得一行的全部列
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Base columns go in first, so a subclass that puts the same key in processContentValues
        // overwrites them.
        processBaseContentValues(values);
        processContentValues(values);
        return values;
    }

    /**
     * 存储层从游标当前行装载对象
     */
    public void init(Cursor cursor) {
        doInit(cursor);
    }

    /**
     * Columns are read by name, so the cursor must already be positioned on a row that includes
     * all three columns.
     */
    protected void doInit(Cursor c) {
        id = c.getString(c.getColumnIndex(ID));
        isValid = c.getShort(c.getColumnIndex(ISVALID));
        lastVer = c.getInt(c.getColumnIndex(LASTVER));
    }

    /**
     * 复制基础字段到 target
     */
    protected void doClone(Base target) {
        target.id = this.id;
        target.isValid = this.isValid;
        target.lastVer = this.lastVer;
    }

    protected void put(ContentValues values, String key, String value) {
        values.put(key, value);
    }

    protected void put(ContentValues values, String key, Short value) {
        values.put(key, value);
    }

    protected void put(ContentValues values, String key, Integer value) {
        values.put(key, value);
    }

    protected void put(ContentValues values, String key, Long value) {
        values.put(key, value);
    }

    @Override
    public Object get(String propertyName) {
        // Unknown names return null, so subclasses that check their own names first reach this
        // level last.
        if ("id".equals(propertyName))
            return id;
        if ("isValid".equals(propertyName))
            return isValid;
        if ("lastVer".equals(propertyName))
            return lastVer;
        return null;
    }

    @Override
    public void set(String propertyName, Object value) {
        // value must already have the field's type, or the cast throws ClassCastException; unknown
        // names are ignored.
        if ("id".equals(propertyName))
            id = (String) value;
        else if ("isValid".equals(propertyName))
            isValid = (Short) value;
        else if ("lastVer".equals(propertyName))
            lastVer = (Integer) value;
    }

    @Override
    public String getString(String propertyName) {
        if ("id".equals(propertyName))
            return id;
        if ("isValid".equals(propertyName))
            return ConvertUtils.toString(isValid);
        if ("lastVer".equals(propertyName))
            return ConvertUtils.toString(lastVer);
        return null;
    }

    @Override
    public void setString(String propertyName, String value) {
        if ("id".equals(propertyName))
            id = value;
        else if ("isValid".equals(propertyName))
            isValid = ConvertUtils.toShort(value);
        else if ("lastVer".equals(propertyName))
            lastVer = ConvertUtils.toInteger(value);
    }

    @Override
    public void doTrimBind() {
        this.id = (id == null) ? id : id.trim();
    }
}
