/*
 * Maps an operation-log entry to the OPINFO table, with fields for kind, action, source id, memo,
 * operating user id, and new and old values. processContentValues writes them under the column
 * constants, and doInit reads the same columns back from a Cursor after the base class reads its
 * own. When a column is added, both methods must be changed together.
 */
package com.elnolin.eatery.system.bo.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

public abstract class BaseOpInfo extends BaseDiff {

	public static final String TABLE_NAME = "OPINFO";

	public static final String KIND = "KIND";

	public static final String ACTION = "ACTION";

	public static final String SOURCEID = "SOURCEID";

	public static final String MEMO = "MEMO";

	public static final String OPUSERID = "OPUSERID";

	public static final String NEWVALUE = "NEWVALUE";

	public static final String OLDVALUE = "OLDVALUE";


	private static final long serialVersionUID = 1L;

	/**
	 * Kind and action are boxed Short values; OpInfo defines the codes that go in them.
	 */
	private Short kind;

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}


	private Short action;

	public Short getAction() {
		return action;
	}

	public void setAction(Short action) {
		this.action = action;
	}


	private String sourceId;

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}


	private String memo;

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}


	private String opUserId;

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}


	private String newValue;

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}


	private String oldValue;

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}


	@Override
	protected void processContentValues(ContentValues values) {
		this.put(values, KIND, this.kind);
		this.put(values, ACTION, this.action);
		this.put(values, SOURCEID, this.sourceId);
		this.put(values, MEMO, this.memo);
		this.put(values, OPUSERID, this.opUserId);
		this.put(values, NEWVALUE, this.newValue);
		this.put(values, OLDVALUE, this.oldValue);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	protected void doInit(Cursor cursor) {
		super.doInit(cursor);

		// getShort returns a primitive that is then autoboxed, so after doInit kind and action are
		// never null, even if a setter had stored null earlier.
		this.kind = cursor.getShort(cursor.getColumnIndex(KIND));
		this.action = cursor.getShort(cursor.getColumnIndex(ACTION));
		// Each getColumnIndex lookup needs the column in the cursor's projection; a column that is
		// absent gives index -1.
		this.sourceId = cursor.getString(cursor.getColumnIndex(SOURCEID));
		this.memo = cursor.getString(cursor.getColumnIndex(MEMO));
		this.opUserId = cursor.getString(cursor.getColumnIndex(OPUSERID));
		this.newValue = cursor.getString(cursor.getColumnIndex(NEWVALUE));
		this.oldValue = cursor.getString(cursor.getColumnIndex(OLDVALUE));
	}

}
