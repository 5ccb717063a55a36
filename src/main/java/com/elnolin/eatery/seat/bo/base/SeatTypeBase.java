/*
 * Persisted bean for one row of the SEATTYPE table: a type code, a party-size range, a limit flag
 * and a sort number. doInit fills the fields from a database Cursor, and processContentValues
 * writes them back into ContentValues. Both call the BaseDiff version first, so inherited columns
 * are handled before this row's own columns.
 */
package com.elnolin.eatery.seat.bo.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

/**
 * Base bean for SeatType
 *
 */
public abstract class SeatTypeBase extends BaseDiff {

    private static final long serialVersionUID = 2570547688092231197L;

    /**
     * getTableName returns this name, so rows are read from and written to the SEATTYPE table.
     */
    public static final String TABLE_NAME = "SEATTYPE";

    /**
     * Column names used as Cursor lookups in doInit and as ContentValues keys in
     * processContentValues, so each must match the table's column exactly.
     */
    public static final String SEATTYPE = "SEATTYPE";
    public static final String MINNUM = "MINNUM";
    public static final String MAXNUM = "MAXNUM";
    public static final String ISLIMIT = "ISLIMIT";
    public static final String SORTCODE = "SORTCODE";

    /**
     * 席位类型
     */
    private String seatType;

    /**
     * 最小人数
     */
    private Integer minNum;

    /**
     * 最大人数
     */
    private Integer maxNum;

    /**
     * 是否限定人数，如未限定，人数范围作为参考
     */
    private Short isLimit = FALSE;

    /**
     * 排序编号
     */
    private Long sortCode;


    /**
     * 获取 席位类型
     */
    public String getSeatType() {
        return this.seatType;
    }

    /**
     * 设置 席位类型
     */
    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    /**
     * 获取 最小人数
     */
    public Integer getMinNum() {
        return this.minNum;
    }

    /**
     * 设置 最小人数
     */
    public void setMinNum(Integer minNum) {
        this.minNum = minNum;
    }

    /**
     * 获取 最大人数
     */
    public Integer getMaxNum() {
        return this.maxNum;
    }

    /**
     * 设置 最大人数
     */
    public void setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * 获取 是否限定人数，如未限定，人数范围作为参考
     */
    public Short getIsLimit() {
        return this.isLimit;
    }

    /**
     * 设置 是否限定人数，如未限定，人数范围作为参考
     */
    public void setIsLimit(Short isLimit) {
        this.isLimit = isLimit;
    }


    /**
     * 获取 排序编号
     */
    public Long getSortCode() {
        return this.sortCode;
    }

    /**
     * 设置 排序编号
     */
    public void setSortCode(Long sortCode) {
        this.sortCode = sortCode;
    }


    /**
     * Runs after the cursor is positioned on a row.
     */
    @Override
    protected void doInit(Cursor cursor) {
        super.doInit(cursor);
        // Each column is found by name through getColumnIndex rather than by position, so column
        // order in the query does not matter. The primitive getters are autoboxed into the
        // Integer, Short and Long fields.
        this.seatType = cursor.getString(cursor.getColumnIndex(SEATTYPE));
        this.minNum = cursor.getInt(cursor.getColumnIndex(MINNUM));
        this.maxNum = cursor.getInt(cursor.getColumnIndex(MAXNUM));
        this.isLimit = cursor.getShort(cursor.getColumnIndex(ISLIMIT));
        this.sortCode = cursor.getLong(cursor.getColumnIndex(SORTCODE));
    }

    /**
     * Runs super first, then puts the same five columns doInit reads, keeping loading and saving
     * symmetric. Any new field must be added to both methods.
     */
    @Override
    protected void processContentValues(ContentValues values) {
        super.processContentValues(values);
        put(values, SEATTYPE, this.seatType);
        put(values, MINNUM, this.minNum);
        put(values, MAXNUM, this.maxNum);
        put(values, ISLIMIT, this.isLimit);
        put(values, SORTCODE, this.sortCode);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
