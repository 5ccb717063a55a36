/*
 * Adds shop id, creation time and operation time columns on top of Base. Each Base hook is
 * extended the same way: call super, then handle ENTITYID, CREATETIME and OPTIME.
 * processContentValues is also implemented here, so toContentValues puts the base set a second
 * time. ContentValues keeps one value per key, so the written row is unchanged.
 */
package com.elnolin.bo;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.utils.ConvertUtils;

/**
 * 带店铺、创建时间与操作时间的实体基类：ENTITYID、CREATETIME、OPTIME。
 */
public abstract class BaseDiff extends Base {

    private static final long serialVersionUID = 1L;

    public static final String ENTITYID = "ENTITYID";
    public static final String CREATETIME = "CREATETIME";
    public static final String OPTIME = "OPTIME";

    protected String entityId;

    private Long createTime;

    private Long opTime;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getOpTime() {
        return opTime;
    }

    public void setOpTime(Long opTime) {
        this.opTime = opTime;
    }

    @Override
    protected void processBaseContentValues(ContentValues values) {
        // Writes ID, ISVALID and LASTVER first, then the three columns added here.
        super.processBaseContentValues(values);
        put(values, ENTITYID, entityId);
        put(values, CREATETIME, createTime);
        put(values, OPTIME, opTime);
    }

    /**
     * 子类经 super 调用时写入基础列
     */
    @Override
    protected void processContentValues(ContentValues values) {
        // A subclass that overrides processContentValues and calls super gets the inherited
        // columns through here. An override without super still gets them, because toContentValues
        // writes them first.
        processBaseContentValues(values);
    }

    @Override
    protected void doInit(Cursor c) {
        super.doInit(c);
        entityId = c.getString(c.getColumnIndex(ENTITYID));
        createTime = c.getLong(c.getColumnIndex(CREATETIME));
        opTime = c.getLong(c.getColumnIndex(OPTIME));
    }

    @Override
    protected void doClone(Base target) {
        super.doClone(target);
        // A target that is only a Base receives just the Base fields; these three are copied only
        // into a BaseDiff.
        if (target instanceof BaseDiff) {
            BaseDiff diff = (BaseDiff) target;
            diff.entityId = this.entityId;
            diff.createTime = this.createTime;
            diff.opTime = this.opTime;
        }
    }

    @Override
    public Object get(String propertyName) {
        // Names not handled here fall through to Base, which returns null for any name it does not
        // know.
        if ("entityId".equals(propertyName))
            return entityId;
        if ("createTime".equals(propertyName))
            return createTime;
        if ("opTime".equals(propertyName))
            return opTime;
        return super.get(propertyName);
    }

    @Override
    public void set(String propertyName, Object value) {
        if ("entityId".equals(propertyName))
            entityId = (String) value;
        else if ("createTime".equals(propertyName))
            createTime = (Long) value;
        else if ("opTime".equals(propertyName))
            opTime = (Long) value;
        else
            super.set(propertyName, value);
    }

    @Override
    public String getString(String propertyName) {
        if ("entityId".equals(propertyName))
            return entityId;
        if ("createTime".equals(propertyName))
            return ConvertUtils.toString(createTime);
        if ("opTime".equals(propertyName))
            return ConvertUtils.toString(opTime);
        return super.getString(propertyName);
    }

    @Override
    public void setString(String propertyName, String value) {
        // Time strings are converted by ConvertUtils.toLong; any other name falls through to
        // Base.setString.
        if ("entityId".equals(propertyName))
            entityId = value;
        else if ("createTime".equals(propertyName))
            createTime = ConvertUtils.toLong(value);
        else if ("opTime".equals(propertyName))
            opTime = ConvertUtils.toLong(value);
        else
            super.setString(propertyName, value);
    }

    @Override
    public void doTrimBind() {
        // Only the string field is trimmed; the two times are numbers and stay as they are.
        super.doTrimBind();
        this.entityId = (entityId == null) ? entityId : entityId.trim();
    }
}
