/*
 * Maps one queue operation to the QUEUEOP table through BaseDiff's hooks. processContentValues
 * adds the parent's columns and then the opType, source, sourceId, memo, opUserId and opUserName
 * columns. doInit reads the same six columns back from a Cursor after the parent's. Each column
 * constant is used in both methods, so renaming or adding one means changing both and the table.
 */
package com.elnolin.eatery.queue.bo.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

public abstract class QueueOpBase extends BaseDiff {
    
    private static final long serialVersionUID = 8139220550026585696L;
    
    /**
     * Column names for QUEUEOP; SOURCE has the same text as the queue table's source column, but
     * the two belong to different tables.
     */
    public static final String TABLE_NAME = "QUEUEOP";
    public static final String OPTYPE = "OPTYPE";
    public static final String SOURCE = "SOURCE";
    public static final String SOURCEID = "SOURCEID";
    public static final String MEMO = "MEMO";
    public static final String OPUSERID = "OPUSERID";
    public static final String OPUSERNAME = "OPUSERNAME";


	public String getOpUserName() {
		return opUserName;
	}

	public void setOpUserName(String opUserName) {
		this.opUserName = opUserName;
	}

	public Short getOpType() {
        return opType;
    }
    
    /**
     * 
     *  操作类型
     */
    public void setOpType(Short opType) {
        this.opType = opType;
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
    
    public String getSourceId() {
        return sourceId;
    }
    
    /**
     * 
     *  来源ID
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
    
    public String getMemo() {
        return memo;
    }
    
    /**
     * 
     *  备注JSON
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }
    
    public String getOpUserId() {
        return opUserId;
    }
    
    /**
     * 
     *  操作人ID
     */
    public void setOpUserId(String opUserId) {
        this.opUserId = opUserId;
    }
    /**
     * opType holds one of the QueueOp status codes. The memo setter's comment describes its text
     * as JSON, but no parsing happens here.
     */
    private String opUserName;
    private Short opType;
    private Short source;
    private String sourceId;
    private String memo;
    private String opUserId;
    
    /**
     * 将基本数据类放入到ContentValues中，方便存入到本地数据库中
     *
     *  @param values ContentValues
     */
    protected void processContentValues(ContentValues values) {
        // Parent columns are added before this class's six columns.
        super.processContentValues(values);
        put(values, OPTYPE, opType);
        put(values, SOURCE, source);
        put(values, SOURCEID, sourceId);
        put(values, MEMO, memo);
        put(values, OPUSERID, opUserId);
        put(values, OPUSERNAME, opUserName);
        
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
        // opType and source come back as 0 when their columns are NULL, because Android's SQLite
        // getShort returns 0 for NULL. The string columns keep null.
        opType = c.getShort(c.getColumnIndex(OPTYPE));
        source = c.getShort(c.getColumnIndex(SOURCE));
        sourceId = c.getString(c.getColumnIndex(SOURCEID));
        memo = c.getString(c.getColumnIndex(MEMO));
        opUserId = c.getString(c.getColumnIndex(OPUSERID));
        opUserName = c.getString(c.getColumnIndex(OPUSERNAME));
    }
}
