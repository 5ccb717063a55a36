/*
 * Holds an immutable key and value pair; the value may be any object, including null.
 */
package elnolin.common;

/**
 * One named request parameter.
 */
public class Param {

	private String key;

	private Object value;

	public Param(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
