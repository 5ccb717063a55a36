/*
 * Maps a sub-entry row to the OPSUBINFO table with three string fields. processContentValues
 * writes them, and doInit reads them back after the base class fills its own columns. The
 * OPINFOID, OBJECTID and MEMO constants name the columns for both directions.
 */
package com.elnolin.eatery.system.bo.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

public abstract class BaseOpSubInfo extends BaseDiff {

	public static final String TABLE_NAME = "OPSUBINFO";

	public static final String OPINFOID = "OPINFOID";

	public static final String OBJECTID = "OBJECTID";

	public static final String MEMO = "MEMO";


	private static final long serialVersionUID = 1L;

	private String opInfoId;

	public String getOpInfoId() {
		return opInfoId;
	}

	public void setOpInfoId(String opInfoId) {
		this.opInfoId = opInfoId;
	}


	private String objectId;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}


	private String memo;

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	protected void processContentValues(ContentValues values) {
		this.put(values, OPINFOID, this.opInfoId);
		this.put(values, OBJECTID, this.objectId);
		this.put(values, MEMO, this.memo);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * All three columns must be in the cursor's projection; getColumnIndex returns -1 for any
	 * column it does not find.
	 */
	protected void doInit(Cursor cursor) {
		super.doInit(cursor);

		this.opInfoId = cursor.getString(cursor.getColumnIndex(OPINFOID));
		this.objectId = cursor.getString(cursor.getColumnIndex(OBJECTID));
		this.memo = cursor.getString(cursor.getColumnIndex(MEMO));
	}

}
