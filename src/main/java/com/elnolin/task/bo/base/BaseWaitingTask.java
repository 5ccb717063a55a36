/*
 * Maps one row of the Android SQLite table WAITINGTASK to fields and back. The string constants
 * are the column names. processContentValues writes the fields into ContentValues after the
 * superclass adds its own columns, and doInit reads them back from a Cursor that sits on a row.
 * Writing and reading must list the same columns, so a new field needs a constant, a put call and
 * a cursor read. Subclasses add change tracking and cloning on top of this mapping.
 */
package com.elnolin.task.bo.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

/**
 * BaseWaitingTask
 * 
 * 描述：待处理任务表（WAITINGTASK）<br>
 */
public abstract class BaseWaitingTask extends BaseDiff {

	/**
	 * TABLE_NAME
	 */
	public static final String TABLE_NAME = "WAITINGTASK";

	/**
	 * 字段：请求内容
	 */
	public static final String CONTENT = "CONTENT";

	/**
	 * 字段：类型
	 */
	public static final String TYPE = "TYPE";

	/**
	 * 字段：状态
	 */
	public static final String STATUS = "STATUS";

	/**
	 * 字段：电话号码
	 */
	public static final String TELPHONE = "TELPHONE";

	/**
	 * 字段：餐号
	 */
	public static final String MEALNUM = "MEALNUM";

	/**
	 * 字段：错误信息
	 */
	public static final String ERRORMSG = "ERRORMESSAGE";

	/**
	 * 字段：处理结果
	 */
	public static final String RESULT = "RESULT";

	/**
	 * 字段：设备ID
	 */
	public static final String OFFLINEDEVICEID = "OFFLINEDEVICEID";

	/**
	 * 默认 serialVersionUID字段
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 请求内容
	 *
	 **/
	private String content;

	/**
	 * 类型
	 *
	 **/
	private Integer type;

	/**
	 * 状态(1:未处理；2:处理中；3:处理成功；4:处理失败)
	 **/
	private Short status;

	/**
	 * 电话号码
	 */
	private String telphone;

	/**
	 * 餐号
	 */
	private Integer mealNum;

	/**
	 * 错误信息
	 */
	private String errorMsg;

	/**
	 * 处理后返回结果
	 */
	private String result;

	/**
	 * 设备ID
	 */
	private String offlineDeviceId;

	/**
	 * getter
	 * 
	 * @return
	 */
	public String getOfflineDeviceId() {
		return offlineDeviceId;
	}

	/**
	 * setter
	 * 
	 * @param offlineDeviceId
	 */
	public void setOfflineDeviceId(final String offlineDeviceId) {
		this.offlineDeviceId = offlineDeviceId;
	}

	/**
	 * getter
	 * 
	 * @return
	 */
	public String getContent() {
		return content;
	}

	/**
	 * setter
	 * 
	 * @param content
	 */
	public void setContent(final String content) {
		this.content = content;
	}

	/**
	 * getter
	 * 
	 * @return
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * setter
	 * 
	 * @param type
	 */
	public void setType(final Integer type) {
		this.type = type;
	}

	/**
	 * getter
	 * 
	 * @return
	 */
	public Short getStatus() {
		return status;
	}

	/**
	 * setter
	 * 
	 * @param status
	 */
	public void setStatus(final Short status) {
		this.status = status;
	}

	/**
	 * getter
	 * 
	 * @return
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * setter
	 * 
	 * @param errorMsg
	 */
	public void setErrorMsg(final String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * getter
	 * 
	 * @return
	 */
	public String getResult() {
		return result;
	}

	/**
	 * setter
	 * 
	 * @param result
	 */
	public void setResult(final String result) {
		this.result = result;
	}

	/**
	 * 返回 telphone
	 * 
	 * @return telphone
	 */
	public String getTelphone() {
		return telphone;
	}

	/**
	 * 设置 telphone
	 * 
	 * @param telphone
	 *            telphone
	 */
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	/**
	 * 返回 mealNum
	 * 
	 * @return mealNum
	 */
	public Integer getMealNum() {
		return mealNum;
	}

	/**
	 * 设置 mealNum
	 * 
	 * @param mealNum
	 *            mealNum
	 */
	public void setMealNum(Integer mealNum) {
		this.mealNum = mealNum;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected void processContentValues(ContentValues cv) {
		// The superclass columns go in first, then this table's eight columns, so one
		// ContentValues holds the whole row.
		super.processContentValues(cv);
		put(cv, CONTENT, content);
		put(cv, TYPE, type);
		put(cv, STATUS, status);
		put(cv, TELPHONE, telphone);
		put(cv, MEALNUM, mealNum);
		// errorMsg is stored under the column ERRORMESSAGE, because the ERRORMSG constant's value
		// differs from its name, so always go through the constant.
		put(cv, ERRORMSG, errorMsg);
		put(cv, RESULT, result);
		put(cv, OFFLINEDEVICEID, offlineDeviceId);

	}

	@Override
	protected void doInit(Cursor cursor) {
		// Superclass fields are read first, and each column is found by name, so column order in
		// the query does not matter; getColumnIndex returns -1 for a column the cursor lacks, so
		// every column read here must be selected.
		super.doInit(cursor);
		this.content = cursor.getString(cursor.getColumnIndex(CONTENT));
		// getInt and getShort return primitives, and a SQLite cursor reads a NULL column as 0, so
		// a row saved with a null type, status or meal number comes back as 0, not null.
		this.type = cursor.getInt(cursor.getColumnIndex(TYPE));
		this.status = cursor.getShort(cursor.getColumnIndex(STATUS));
		this.telphone = cursor.getString(cursor.getColumnIndex(TELPHONE));
		this.mealNum = cursor.getInt(cursor.getColumnIndex(MEALNUM));
		this.errorMsg = cursor.getString(cursor.getColumnIndex(ERRORMSG));
		this.result = cursor.getString(cursor.getColumnIndex(RESULT));
		this.offlineDeviceId = cursor.getString(cursor.getColumnIndex(OFFLINEDEVICEID));
	}
}
