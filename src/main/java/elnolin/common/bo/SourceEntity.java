package elnolin.common.bo;

import java.io.Serializable;

/**
 * An entity an operation log refers to, with its own memo.
 */
public class SourceEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sourceId;

	private String memo;

	public SourceEntity(String sourceId, String memo) {
		this.sourceId = sourceId;
		this.memo = memo;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getMemo() {
		return memo;
	}
}
