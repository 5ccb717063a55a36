/*
 * Contract for handing one message string to its handler.
 */
package com.elnolin.core;

public interface IMessageDispatcher {

    public void dispatchMessage(final String message);
}
