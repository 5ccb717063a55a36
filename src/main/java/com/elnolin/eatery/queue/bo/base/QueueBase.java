/*
 * Maps a queue entry to the QUEUE table of the local Android SQLite database through BaseDiff's
 * two hooks. processContentValues first lets the parent add its columns, then puts each field
 * under its column-name constant. doInit reads the same columns back from a Cursor after the
 * parent has read its own. The constants below are the only link between these two methods and the
 * table schema, so a new field must be added to the constants, to both methods and to the table.
 */
package com.elnolin.eatery.queue.bo.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

public abstract class QueueBase extends BaseDiff {
    
    private static final long serialVersionUID = 1724134828289185627L;
    
    /**
     * Column names shared by processContentValues and doInit; each must match a column of the
     * QUEUE table.
     */
    public static final String TABLE_NAME = "QUEUE";
    public static final String TELPHONE = "TELPHONE";
    public static final String SEATTYPE = "SEATTYPE";
    public static final String NUM = "NUM";
    public static final String SOURCE = "SOURCE";
    public static final String STATUS = "STATUS";
    public static final String QUEUENO = "QUEUENO";
    public static final String STARTTIME = "STARTTIME";
    public static final String ENDTIME = "ENDTIME";
    public static final String QRCODE = "QRCODE";

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
    
    public String getTelPhone() {
        return telPhone;
    }
    
    /**
     * 
     *  电话
     */
    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }
    
    public String getSeatType() {
        return seatType;
    }
    
    /**
     * 
     *  座位类型
     */
    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }
    
    public Integer getNum() {
        return num;
    }
    
    /**
     * 
     *  人数
     */
    public void setNum(Integer num) {
        this.num = num;
    }
    
    public Short getSource() {
        return source;
    }
    
    /**
     * 
     *  来源
     */
    public void setSource(Short source) {
        this.source = source;
    }
    
    public Short getStatus() {
        return status;
    }
    
    /**
     * 
     *  状态
     */
    public void setStatus(Short status) {
        this.status = status;
    }
    
    public String getQueueNo() {
        return queueNo;
    }
    
    /**
     * 
     *  叫号名称
     */
    public void setQueueNo(String queueNo) {
        this.queueNo = queueNo;
    }
    
    public Long getStartTime() {
        return startTime;
    }
    
    /**
     * 
     *  入座时间
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
    
    public Long getEndTime() {
        return endTime;
    }
    
    /**
     * 
     *  离店时间
     */
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
    
    /**
     * Fields are boxed so that an unset value can be held as null before the entry is saved.
     */
    private String telPhone;
    private String seatType;
    private Integer num;
    private Short source;
    private Short status;
    private String queueNo;
    private Long startTime;
    private Long endTime;
    private String qrCode;
    
    /**
     * 将基本数据类放入到ContentValues中，方便存入到本地数据库中
     *
     *  @param values ContentValues
     */
    protected void processContentValues(ContentValues values) {
        // The parent's columns go in first, and the keys below are added on top of them in the
        // same map.
        super.processContentValues(values);
        put(values, TELPHONE, telPhone);
        put(values, SEATTYPE, seatType);
        put(values, NUM, num);
        put(values, SOURCE, source);
        put(values, STATUS, status);
        put(values, QUEUENO, queueNo);
        put(values, STARTTIME, startTime);
        put(values, ENDTIME, endTime);
        put(values, QRCODE, qrCode);
        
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
        // getColumnIndex returns -1 when a column is not in the cursor's projection, so the query
        // must select every column named here.
        telPhone = c.getString(c.getColumnIndex(TELPHONE));
        seatType = c.getString(c.getColumnIndex(SEATTYPE));
        // Android's SQLite cursor returns 0 from getInt, getShort and getLong for a NULL column.
        // After a read, num, source, status, startTime and endTime therefore hold 0 rather than
        // null.
        num = c.getInt(c.getColumnIndex(NUM));
        source = c.getShort(c.getColumnIndex(SOURCE));
        status = c.getShort(c.getColumnIndex(STATUS));
        queueNo = c.getString(c.getColumnIndex(QUEUENO));
        startTime = c.getLong(c.getColumnIndex(STARTTIME));
        endTime = c.getLong(c.getColumnIndex(ENDTIME));
        qrCode = c.getString(c.getColumnIndex(QRCODE));

    }

}
