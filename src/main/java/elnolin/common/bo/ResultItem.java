/*
 * Records a row's table, id and version as a serializable bean, with setters and a no-argument
 * constructor so it can be filled from parsed data.
 */
package elnolin.common.bo;

import java.io.Serializable;

/**
 * A synced row as the cloud confirms it: table name, id and version.
 */
public class ResultItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableName;

	private String id;

	/**
	 * An Integer that stays null when no version was given.
	 */
	private Integer lastVer;

	public ResultItem() {
	}

	public ResultItem(String tableName, String id, Integer lastVer) {
		this.tableName = tableName;
		this.id = id;
		this.lastVer = lastVer;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getLastVer() {
		return lastVer;
	}

	public void setLastVer(Integer lastVer) {
		this.lastVer = lastVer;
	}
}
