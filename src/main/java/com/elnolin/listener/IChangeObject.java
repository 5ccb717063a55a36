/*
 * Contract with an id getter and an isChanged test on an object.
 */
package com.elnolin.listener;

public interface IChangeObject {
	public boolean isChanged(Object obj);

	public String getId();
}
