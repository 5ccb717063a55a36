/*
 * Maps the calling state to the QUEUESTATUS table: a status code and a tips text.
 * processContentValues and doInit both use the STATUS and TIPS constants after the parent has
 * handled its own columns.
 */
package com.elnolin.eatery.queue.bo.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

public abstract class QueueStatusBase extends BaseDiff {
    
    private static final long serialVersionUID = -6095609926888825886L;
    
    /**
     * Column names shared by the write and read methods below.
     */
    public static final String TABLE_NAME = "QUEUESTATUS";
    public static final String STATUS = "STATUS";
    public static final String TIPS = "TIPS";

    public Short getStatus() {
        return status;
    }
    
    /**
     * 
     *  状态（1：叫号中，2：暂停）
     */
    public void setStatus(Short status) {
        this.status = status;
    }
    private Short status;
    
    /**
     * 将基本数据类放入到ContentValues中，方便存入到本地数据库中
     *
     *  @param values ContentValues
     */
    protected void processContentValues(ContentValues values) {
        super.processContentValues(values);
        put(values, STATUS, status);
        put(values, TIPS, tips);
    }
    
    /**
     * 获得表名
     *
     *  @return String TABLE_NAME
     */
    public String getTableName() {
        return TABLE_NAME;
    }

    protected void doInit(Cursor c) {
        super.doInit(c);
        // A NULL status reads back as 0, not null, so no value matches the codes 1 or 2 in
        // QueueStatus.
        status = c.getShort(c.getColumnIndex(STATUS));
        tips = c.getString(c.getColumnIndex(TIPS));
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    private String tips;

}
