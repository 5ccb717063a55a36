/*
 * Callback taking a boxed Boolean, so implementations may receive null.
 */
package com.elnolin.listener;

public interface ICheckEventLisener {
	void onCheck(Boolean isChecked);
}
