/*
 * Immutable event holding a key, any object and an int, with the key either given or taken from
 * the object's class.
 */
package com.elnolin.event;

public class ShowItemChangedEvent {

	private final String key;

	private final Object bindObject;

	private final int obj;

	/**
	 * The key becomes the object's simple class name, so a null object throws
	 * NullPointerException.
	 */
	public ShowItemChangedEvent(Object bindObject, int obj) {
		this.key = bindObject.getClass().getSimpleName();
		this.bindObject = bindObject;

		this.obj = obj;
	}

	public ShowItemChangedEvent(String key, Object bindObject, int obj) {
		this.key = key;

		this.bindObject = bindObject;

		this.obj = obj;
	}

	public String getKey() {
		return key;
	}

	public Object getBindObject() {
		return bindObject;
	}

	public int getObj() {
		return obj;
	}
}
