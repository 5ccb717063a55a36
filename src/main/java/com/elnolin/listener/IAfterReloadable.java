/*
 * Marker sub-interface of IReloadable that adds no methods of its own.
 */
package com.elnolin.listener;

public interface IAfterReloadable extends IReloadable {
}
