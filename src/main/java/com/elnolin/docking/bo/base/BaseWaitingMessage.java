/*
 * Maps the waiting-message fields to the WAITINGMESSAGE table. processContentValues writes each
 * field into ContentValues under its column constant, and doInit reads the same columns back from
 * a Cursor. The constant strings are the shared key between writing and reading, so renaming a
 * column means changing only its constant. entityId is inherited and is stored and loaded
 * alongside the fields declared here.
 */
package com.elnolin.docking.bo.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

/**
 * WAITINGMESSAGE 的数据实体类.<br>
 */
public abstract class BaseWaitingMessage extends BaseDiff {


    private static final long serialVersionUID = -6916325019155326214L;
    /*
     * 表名
     */

    public static final String TABLE_NAME = "WAITINGMESSAGE";
   	
    // 属性
	private String orderId; // 关联的订单id
	private Short msgDirection; // 1：发给商家，2：发给用户
	private Short opType; // 操作类型
	private String memo; // 备注
	private Short status; // 操作状态：1, 没有操作结果; 2, 操作成功; 3, 操作失败
	private String errorMessage; // 操作错误失败信息
	private String customerRegisterId; // 用户标识

    public String getOrderId(){
        return this.orderId ;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId ;
    }

    public Short getMsgDirection(){
        return this.msgDirection ;
    }

    public void setMsgDirection(Short msgDirection) {
        this.msgDirection = msgDirection ;
    }

    public Short getOpType(){
        return this.opType ;
    }

    public void setOpType(Short opType) {
        this.opType = opType ;
    }

    public String getMemo(){
        return this.memo ;
    }

    public void setMemo(String memo) {
        this.memo = memo ;
    }

    public Short getStatus(){
        return this.status ;
    }

    public void setStatus(Short status) {
        this.status = status ;
    }

    public String getErrorMessage(){
        return this.errorMessage ;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage ;
    }

    public String getCustomerRegisterId(){
        return this.customerRegisterId ;
    }

    public void setCustomerRegisterId(String customerRegisterId) {
        this.customerRegisterId = customerRegisterId ;
    }

	
	@Override
	protected void processContentValues(ContentValues cv) {
	    // super.processContentValues is not called, so this method puts exactly these eight
	    // columns, including the inherited entityId.
	    put(cv, ORDERID, orderId);
	    put(cv, MSGDIRECTION, msgDirection);
	    put(cv, OPTYPE, opType);
	    put(cv, MEMO, memo);
	    put(cv, STATUS, status);
	    put(cv, ERRORMESSAGE, errorMessage);
	    put(cv, CUSTOMERREGISTERID, customerRegisterId);
	    put(cv, ENTITYID, entityId);
	

    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected void doInit(Cursor cursor) {
        // The superclass loads its own columns first. entityId is then assigned again from the
        // ENTITYID column below.
        super.doInit(cursor);
        orderId = cursor.getString(cursor.getColumnIndex(ORDERID));
        // getShort returns a primitive that is boxed into the Short field. After a load these
        // fields are therefore never null.
        msgDirection = cursor.getShort(cursor.getColumnIndex(MSGDIRECTION));
        opType = cursor.getShort(cursor.getColumnIndex(OPTYPE));
        memo = cursor.getString(cursor.getColumnIndex(MEMO));
        status = cursor.getShort(cursor.getColumnIndex(STATUS));
        errorMessage = cursor.getString(cursor.getColumnIndex(ERRORMESSAGE));
        customerRegisterId = cursor.getString(cursor.getColumnIndex(CUSTOMERREGISTERID));
        entityId = cursor.getString(cursor.getColumnIndex(ENTITYID));

    }

    /*
     * 常量
     */
	
	public static final String ORDERID = "ORDERID"; // 关联的订单id
	public static final String MSGDIRECTION = "MSGDIRECTION"; // 1：发给商家，2：发给用户
	public static final String OPTYPE = "OPTYPE"; // 操作类型
	public static final String MEMO = "MEMO"; // 备注
	public static final String STATUS = "STATUS"; // 操作状态：1, 没有操作结果; 2, 操作成功; 3, 操作失败
	public static final String ERRORMESSAGE = "ERRORMESSAGE"; // 操作错误失败信息
	public static final String CUSTOMERREGISTERID = "CUSTOMERREGISTERID"; // 用户标识
	/**
	 * Column for the inherited entityId, which both processContentValues and doInit use.
	 */
	public static final String ENTITYID = "ENTITYID";

}
